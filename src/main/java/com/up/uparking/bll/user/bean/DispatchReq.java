/*
 * Request posting a valet-parking job with pickup place, car and contact.
 */
package com.up.uparking.bll.user.bean;

/**
 * 发布代客泊车需求的请求
 */
public class DispatchReq {

    private String address; // 接车地址
    private String carNumber; // 车牌号
    /**
     * Held as text, so leading zeros and a '+' prefix survive.
     */
    private String phone; // 联系电话
    /**
     * Latitude and longitude are separate doubles; both default to 0.0 if never set.
     */
    private double lat; // 纬度
    private double lon; // 经度

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
