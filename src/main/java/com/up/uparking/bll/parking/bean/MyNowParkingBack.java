/*
 * Adds a MyNowParkingContext to whatever StatusBack carries for the current parking; context is
 * null until set.
 */
package com.up.uparking.bll.parking.bean;

import com.up.common.base.StatusBack;

/**
 * 我的停车返回类
 **/
public class MyNowParkingBack extends StatusBack{

    private MyNowParkingContext context;

    public MyNowParkingContext getContext() {
        return context;
    }

    public void setContext(MyNowParkingContext context) {
        this.context = context;
    }
}
