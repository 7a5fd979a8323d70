/*
 * A car as returned by the server, plus a flag kept on the device side.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 车辆信息(添加成功后放进 Intent 返回,所以可序列化)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CarInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String carId; // 车辆 id
    private String carNumber; // 车牌号
    /**
     * Jackson names this property default, from isDefault() and setDefault(), so a JSON key
     * isDefault is skipped as unknown and does not set it.
     */
    private boolean isDefault; // 是否默认车牌(本地状态)

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
