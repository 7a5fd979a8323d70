/*
 * Common-address list response: StatusBack fields plus a CommonAddressListContext whose
 * addressList holds CommonAddressInfo entries; unknown properties are skipped.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonAddressListBack extends StatusBack {

    private CommonAddressListContext context;

    public CommonAddressListContext getContext() {
        return context;
    }

    public void setContext(CommonAddressListContext context) {
        this.context = context;
    }
}
