/*
 * Parking lot found by keyword, holding just its id and name.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 按关键字查到的停车场
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FilterParkinglotInfo {

    /**
     * The getters spell lot in lowercase, so the JSON properties are exactly parkinglotId and
     * parkinglotName.
     */
    private String parkinglotId; // 停车场 id
    private String parkinglotName; // 停车场名称

    public String getParkinglotId() {
        return parkinglotId;
    }

    public void setParkinglotId(String parkinglotId) {
        this.parkinglotId = parkinglotId;
    }

    public String getParkinglotName() {
        return parkinglotName;
    }

    public void setParkinglotName(String parkinglotName) {
        this.parkinglotName = parkinglotName;
    }
}
