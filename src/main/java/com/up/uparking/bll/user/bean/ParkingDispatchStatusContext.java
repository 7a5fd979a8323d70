/*
 * Current parking or valet status, with data whose meaning depends on status.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 当前停车 / 代客泊车状态
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkingDispatchStatusContext {

    /**
     * 0 when the reply omits it, which matches neither 1 nor 2.
     */
    private int status; // 1 订车 2 代客泊车
    private ParkingDispatchData data; // 状态数据

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ParkingDispatchData getData() {
        return data;
    }

    public void setData(ParkingDispatchData data) {
        this.data = data;
    }
}
