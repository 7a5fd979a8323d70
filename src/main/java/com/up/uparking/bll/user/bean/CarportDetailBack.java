/*
 * Carport-detail response whose context is a full CarportInfo, so it carries the CarportReq fields
 * plus the ID and occupancy fields.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarportDetailBack extends StatusBack {

    private CarportInfo context;

    public CarportInfo getContext() {
        return context;
    }

    public void setContext(CarportInfo context) {
        this.context = context;
    }
}
