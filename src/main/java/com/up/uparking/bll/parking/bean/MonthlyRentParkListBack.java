/*
 * Adds a MonthlyRentParkListContext to whatever StatusBack carries for a monthly-rent list; it is
 * Serializable and, unlike the detail response, has no ignore-unknown annotation.
 */
package com.up.uparking.bll.parking.bean;

import com.up.common.base.StatusBack;

import java.io.Serializable;

/**
 * 月租车位查询列表返回类
 **/
public class MonthlyRentParkListBack extends StatusBack implements Serializable{


    private MonthlyRentParkListContext context;

    public MonthlyRentParkListContext getContext() {
        return context;
    }

    public void setContext(MonthlyRentParkListContext context) {
        this.context = context;
    }
}
