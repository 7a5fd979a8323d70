/*
 * The user's cars.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 我的车辆列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyCarListContext {

    /**
     * Null when absent from the reply; guard before iterating.
     */
    private List<CarInfo> carList; // 车辆列表

    public List<CarInfo> getCarList() {
        return carList;
    }

    public void setCarList(List<CarInfo> carList) {
        this.carList = carList;
    }
}
