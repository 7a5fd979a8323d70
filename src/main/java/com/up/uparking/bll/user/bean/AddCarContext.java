/*
 * Reply payload carrying the id given to a newly added car.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 添加车辆结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddCarContext {

    /**
     * Null if the reply omits it.
     */
    private String carId; // 新车辆 id

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
