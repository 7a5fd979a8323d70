/*
 * Address fields shared by the save request and its list-entry subclass; subclasses inherit
 * Serializable and these Jackson properties.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 保存常用地址的请求,也是常用地址列表项的父类(随 Intent 传递,所以可序列化)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonAddressReq implements Serializable {

    private static final long serialVersionUID = 1L;

    private String addressId; // 地址 id
    private String addressName; // 地址名称
    /**
     * Latitude is declared before longitude; an unset pair stays 0.0, 0.0.
     */
    private double addressLat; // 纬度
    private double addressLon; // 经度
    /**
     * Holds the detailed address; CommonAddressSetInfo calls the same kind of text addressInfo, so
     * copying between them maps poiName to addressInfo.
     */
    private String poiName; // 详细地址

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public double getAddressLat() {
        return addressLat;
    }

    public void setAddressLat(double addressLat) {
        this.addressLat = addressLat;
    }

    public double getAddressLon() {
        return addressLon;
    }

    public void setAddressLon(double addressLon) {
        this.addressLon = addressLon;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }
}
