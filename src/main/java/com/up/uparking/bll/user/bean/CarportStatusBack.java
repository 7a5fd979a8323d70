/*
 * Carport-status response: StatusBack fields plus a CarportStatusContext that reports one
 * carport's ID and its int isIdle value.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarportStatusBack extends StatusBack {

    private CarportStatusContext context;

    public CarportStatusContext getContext() {
        return context;
    }

    public void setContext(CarportStatusContext context) {
        this.context = context;
    }
}
