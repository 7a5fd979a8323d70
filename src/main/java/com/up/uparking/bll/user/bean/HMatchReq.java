/*
 * Space-sharing request built from two mirrored groups: the m fields describe the space the user
 * offers and the r fields the space the user needs, each with address, latitude, longitude, a
 * start, an end and a period. Getters and setters keep a lowercase letter after get and set, so
 * Jackson derives property names equal to the field names, e.g. getmAddress maps to mAddress.
 * HMatchData inherits all twelve properties.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 车位互助发布请求(m: 我的车位, r: 需要的车位), 也是 HMatchData 的父类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HMatchReq {

    private String mAddress; // 我的车位地址
    /**
     * Coordinates on both sides default to 0.0 when unset.
     */
    private double mLat; // 我的车位纬度
    private double mLon; // 我的车位经度
    /**
     * Start, end and period are plain ints with no range or order check; nothing here ensures
     * start comes before end.
     */
    private int mStart; // 空闲开始时段
    private int mEnd; // 空闲结束时段
    private int mPeriod; // 空闲日期
    private String rAddress; // 需要车位的地址
    private double rLat; // 需要车位的纬度
    private double rLon; // 需要车位的经度
    private int rStart; // 需要开始时段
    private int rEnd; // 需要结束时段
    private int rPeriod; // 需要日期

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public double getmLat() {
        return mLat;
    }

    public void setmLat(double mLat) {
        this.mLat = mLat;
    }

    public double getmLon() {
        return mLon;
    }

    public void setmLon(double mLon) {
        this.mLon = mLon;
    }

    public int getmStart() {
        return mStart;
    }

    public void setmStart(int mStart) {
        this.mStart = mStart;
    }

    public int getmEnd() {
        return mEnd;
    }

    public void setmEnd(int mEnd) {
        this.mEnd = mEnd;
    }

    public int getmPeriod() {
        return mPeriod;
    }

    public void setmPeriod(int mPeriod) {
        this.mPeriod = mPeriod;
    }

    public String getrAddress() {
        return rAddress;
    }

    public void setrAddress(String rAddress) {
        this.rAddress = rAddress;
    }

    public double getrLat() {
        return rLat;
    }

    public void setrLat(double rLat) {
        this.rLat = rLat;
    }

    public double getrLon() {
        return rLon;
    }

    public void setrLon(double rLon) {
        this.rLon = rLon;
    }

    public int getrStart() {
        return rStart;
    }

    public void setrStart(int rStart) {
        this.rStart = rStart;
    }

    public int getrEnd() {
        return rEnd;
    }

    public void setrEnd(int rEnd) {
        this.rEnd = rEnd;
    }

    public int getrPeriod() {
        return rPeriod;
    }

    public void setrPeriod(int rPeriod) {
        this.rPeriod = rPeriod;
    }
}
