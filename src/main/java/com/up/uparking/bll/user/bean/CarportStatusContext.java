/*
 * Status payload for a single carport: the carportId and an int isIdle that mirrors the same field
 * on CarportInfo. Missing JSON keys leave isIdle at 0 and carportId null.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarportStatusContext {

    private int isIdle;
    private String carportId;

    public int getIsIdle() {
        return isIdle;
    }

    public void setIsIdle(int isIdle) {
        this.isIdle = isIdle;
    }

    public String getCarportId() {
        return carportId;
    }

    public void setCarportId(String carportId) {
        this.carportId = carportId;
    }
}
