/*
 * Adds an AroundParkingLotListContext to whatever StatusBack carries; it is Serializable and,
 * unlike the single-lot response, has no ignore-unknown annotation.
 */
package com.up.uparking.bll.parking.bean;

import com.up.common.base.StatusBack;

import java.io.Serializable;

/**
 * 周边停车场返回类
 **/
public class AroundParkingLotListBack extends StatusBack implements Serializable{

    //上下文
    private AroundParkingLotListContext context;

    public AroundParkingLotListContext getContext() {
        return context;
    }

    public void setContext(AroundParkingLotListContext context) {
        this.context = context;
    }
}
