/*
 * Parking lot detail payload read from the reply: photos, free spaces, booking support and a
 * description.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 停车场详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkDetailContext {

    /**
     * Split on ';' to get the single URLs, e.g. "x.jpg;y.jpg" yields two images.
     */
    private String parkHeadUrl; // 车场图片,以;分隔
    /**
     * Stays 0 when the reply omits it, which is the same value as no free spaces.
     */
    private int leftPlace; // 剩余车位
    /**
     * Compare with 1; 0 is also what a missing property leaves.
     */
    private int parkIsBooking; // 是否支持预约 1 支持
    private String textInfo; // 车场说明

    public String getParkHeadUrl() {
        return parkHeadUrl;
    }

    public void setParkHeadUrl(String parkHeadUrl) {
        this.parkHeadUrl = parkHeadUrl;
    }

    public int getLeftPlace() {
        return leftPlace;
    }

    public void setLeftPlace(int leftPlace) {
        this.leftPlace = leftPlace;
    }

    public int getParkIsBooking() {
        return parkIsBooking;
    }

    public void setParkIsBooking(int parkIsBooking) {
        this.parkIsBooking = parkIsBooking;
    }

    public String getTextInfo() {
        return textInfo;
    }

    public void setTextInfo(String textInfo) {
        this.textInfo = textInfo;
    }
}
