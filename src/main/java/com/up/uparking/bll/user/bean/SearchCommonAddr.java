/*
 * Holds a list of CommonAddressInfo entries as a serializable bean that Jackson can fill from
 * JSON, skipping any properties it has no field for.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchCommonAddr implements Serializable{
    private List<CommonAddressInfo> list;

    public List<CommonAddressInfo> getList() {
        return list;
    }

    public void setList(List<CommonAddressInfo> list) {
        this.list = list;
    }
}
