/*
 * The user's parking spaces.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 我的车位列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyCarportListContext {

    /**
     * Null, not empty, when the reply omits carportList.
     */
    private List<CarportInfo> carportList; // 车位列表

    public List<CarportInfo> getCarportList() {
        return carportList;
    }

    public void setCarportList(List<CarportInfo> carportList) {
        this.carportList = carportList;
    }
}
