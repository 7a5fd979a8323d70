/*
 * Carries one monthly-rent entry as text fields that Jackson fills from JSON, skipping unknown
 * keys. MonthlyRentInfoContext holds a list of these entries. It implements Serializable, so
 * instances can also pass through Java object streams.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MonthlyRentInfo implements Serializable {
    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getCarportNumber() {
        return carportNumber;
    }

    public void setCarportNumber(String carportNumber) {
        this.carportNumber = carportNumber;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public String getFeePerMonth() {
        return feePerMonth;
    }

    public void setFeePerMonth(String feePerMonth) {
        this.feePerMonth = feePerMonth;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Every field is a String, so the fee and end date keep exactly the text the JSON gave. Any
     * absent key leaves its field null.
     */
    private String id;
    private String carNumber;
    private String parkName;
    private String carportNumber;
    private String endDt;
    private String feePerMonth;
}
