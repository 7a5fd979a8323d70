/*
 * Adds a MonthlyRentParkDetailContext to whatever StatusBack carries for one monthly-rent lot;
 * that context type declares no fields, and unknown JSON keys are ignored on read.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 月租车位详情返回类
 **/
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonthlyRentParkDetailBack extends StatusBack{

    private MonthlyRentParkDetailContext context;

    public MonthlyRentParkDetailContext getContext() {
        return context;
    }

    public void setContext(MonthlyRentParkDetailContext context) {
        this.context = context;
    }
}
