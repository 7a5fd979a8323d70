/*
 * Holds the rentList of MonthlyRentInfo entries carried inside a MonthlyRentInfoBack response.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MonthlyRentInfoContext {
    public List<MonthlyRentInfo> getRentList() {
        return rentList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getRentList.
     */
    public void setRentList(List<MonthlyRentInfo> rentList) {
        this.rentList = rentList;
    }

    private List<MonthlyRentInfo> rentList;
}
