/*
 * Payload for a filtered parking-lot response. The setter stores the list reference as given, and
 * it stays null when the property is absent.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class FilterParkinglotContext {

    private List<FilterParkinglotInfo> parkinglotList;

    public List<FilterParkinglotInfo> getParkinglotList() {
        return parkinglotList;
    }

    public void setParkinglotList(List<FilterParkinglotInfo> parkinglotList) {
        this.parkinglotList = parkinglotList;
    }
}
