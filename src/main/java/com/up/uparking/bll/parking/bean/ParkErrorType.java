/*
 * Name and numeric value of one parking-lot error category.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 车场错误类型
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkErrorType {

    private String name; // 名称
    /**
     * This is the number that goes into ParkAdviseReq.errorType.
     */
    private int value; // 值

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
