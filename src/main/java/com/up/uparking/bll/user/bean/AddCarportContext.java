/*
 * Payload of the add-carport response, carrying the carportId string; Jackson ignores unmapped
 * JSON properties while binding.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddCarportContext {

    private String carportId;

    public String getCarportId() {
        return carportId;
    }

    public void setCarportId(String carportId) {
        this.carportId = carportId;
    }
}
