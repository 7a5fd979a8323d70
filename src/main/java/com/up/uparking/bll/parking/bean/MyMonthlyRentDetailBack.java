/*
 * Adds a MyMonthlyRentDetailContext to whatever StatusBack carries for my monthly rent detail;
 * context is null until set, and unknown JSON keys are skipped.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 我的月租车详情返回类
 **/
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyMonthlyRentDetailBack extends StatusBack{

    private MyMonthlyRentDetailContext context;

    public MyMonthlyRentDetailContext getContext() {
        return context;
    }

    public void setContext(MyMonthlyRentDetailContext context) {
        this.context = context;
    }
}
