/*
 * Adds a MyMonthlyRentInfoContext, which holds a list of MonthlyRentInfo, to whatever StatusBack
 * carries; unknown JSON keys are skipped when Jackson reads it.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 我的月租车位返回类
 **/
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyMonthlyRentInfoBack extends StatusBack {

    private MyMonthlyRentInfoContext context;

    public MyMonthlyRentInfoContext getContext() {
        return context;
    }

    public void setContext(MyMonthlyRentInfoContext context) {
        this.context = context;
    }
}
