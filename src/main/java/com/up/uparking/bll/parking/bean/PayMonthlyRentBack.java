/*
 * Wraps a PayMonthlyRentContext as the context of a StatusBack response, so a monthly rent payment
 * reply pairs its status with its content.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 月租付费反馈实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayMonthlyRentBack extends StatusBack{
    private PayMonthlyRentContext context;

    public PayMonthlyRentContext getContext() {
        return context;
    }

    public void setContext(PayMonthlyRentContext context) {
        this.context = context;
    }
}
