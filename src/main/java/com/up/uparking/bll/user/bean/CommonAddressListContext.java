/*
 * Wraps the list of CommonAddressInfo entries under the JSON key addressList; the list is null,
 * not empty, when that key is missing.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonAddressListContext {


    //常用地址集合
    private List<CommonAddressInfo> addressList;

    public List<CommonAddressInfo> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<CommonAddressInfo> addressList) {
        this.addressList = addressList;
    }
}
