/*
 * Adds a CancelBookingParkingContext to whatever StatusBack carries, as the reply to a booking
 * cancel; context is null until set.
 */
package com.up.uparking.bll.parking.bean;

import com.up.common.base.StatusBack;

/**
 * 取消预约返回类
 **/
public class CancelBookingParkingBack extends StatusBack {

    private CancelBookingParkingContext context;

    public CancelBookingParkingContext getContext() {
        return context;
    }

    public void setContext(CancelBookingParkingContext context) {
        this.context = context;
    }
}
