/*
 * Payload of a delete-carport response holding one carport ID.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeleteCarportContext {

    /**
     * Binds the JSON key carportId directly to the field, since the accessors getCarId and
     * setCarId would otherwise expose the property as carId.
     */
    @JsonProperty("carportId")
    private String carportId;

    public String getCarId() {
        return carportId;
    }

    public void setCarId(String carportId) {
        this.carportId = carportId;
    }
}
