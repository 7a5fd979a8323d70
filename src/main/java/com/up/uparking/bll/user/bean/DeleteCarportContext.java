package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeleteCarportContext {

    /**
     * Single id string, null until set.
     */
    private String carportId;

    public String getCarId() {
        return carportId;
    }

    public void setCarId(String carportId) {
        this.carportId = carportId;
    }
}
