/*
 * Holds one parking record as received in JSON: lot identity and position, car and space numbers,
 * fees, status, and the times of each step from booking through entry and exit. Each time comes as
 * a pair, a raw timestamp string and a display string, and the class keeps both without deriving
 * one from the other, so whoever fills it must set each separately.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 停车记录实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkingRecordInfo {
    /**
     * id names the record while parkId names the lot; both are plain strings and this class does
     * not link them.
     */
    private String id; //停车记录id
    private String parkId;//车场id
    private String parkName;//车场名称
    private String parkAddress;//车场地址
    /**
     * Primitive doubles, so a record whose JSON lacks the position yields 0.0 rather than null,
     * and callers cannot tell a missing position from the point 0,0.
     */
    private double parkLon;//车场经度
    private double parkLat;//车场纬度

    private String carNum;//车牌号
    private String carportNum;//车位号

    /**
     * Fees are kept as strings, so no arithmetic or rounding happens here; whatever text arrives
     * is passed through unchanged.
     */
    private String parkingBookingFee;//预约费
    private String parkingParkingFee;//停车费

    /**
     * The raw timestamp is a String, not a number, so ordering or comparing two times needs
     * parsing by the caller; this class does not fix its unit.
     */
    private String parkingInApplyDttm;//入场申请时间戳
    private String parkingInApplyDttmStr;//入场申请时间的字符串

    private String parkingInDttm;//入场时间戳
    private String parkingInDttmStr;//入场时间的字符串

    private String parkingOutApplyDttm;//出场申请时间戳
    private String parkingOutApplyDttmStr;//出场申请时间的字符串

    private String parkingOutDttm;//出场时间戳
    private String parkingOutDttmStr;//出场时间的字符串

    /**
     * Not computed from the booking and parking fees here; it is set on its own and nothing checks
     * that it equals their sum.
     */
    private String totalFee;//总金额
    /**
     * The text and the numeric status are set separately and nothing here keeps them in step, so
     * changing one does not update the other.
     */
    private String parkingStatusStr;//当前状态的文字描述

    /**
     * An int primitive, so a record whose JSON omits the status reads as 0.
     */
    private int parkingStatus;//当前状态的数值

    /**
     * Booking start and end follow the same raw-plus-display pairing as the entry and exit times;
     * nothing checks that the end comes after the start.
     */
    private String parkingBookingStartDttm;//预约开始时间戳
    private String parkingBookingStartDttmStr;//预约开始时间字符串

    private String parkingBookingEndDttm;//预约结束时间戳
    private String parkingBookingEndDttmStr;//预约结束时间字符串

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getParkAddress() {
        return parkAddress;
    }

    public void setParkAddress(String parkAddress) {
        this.parkAddress = parkAddress;
    }

    public double getParkLon() {
        return parkLon;
    }

    public void setParkLon(double parkLon) {
        this.parkLon = parkLon;
    }

    public double getParkLat() {
        return parkLat;
    }

    public void setParkLat(double parkLat) {
        this.parkLat = parkLat;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getCarportNum() {
        return carportNum;
    }

    public void setCarportNum(String carportNum) {
        this.carportNum = carportNum;
    }

    public String getParkingBookingFee() {
        return parkingBookingFee;
    }

    public void setParkingBookingFee(String parkingBookingFee) {
        this.parkingBookingFee = parkingBookingFee;
    }

    public String getParkingParkingFee() {
        return parkingParkingFee;
    }

    public void setParkingParkingFee(String parkingParkingFee) {
        this.parkingParkingFee = parkingParkingFee;
    }

    public String getParkingInApplyDttm() {
        return parkingInApplyDttm;
    }

    public void setParkingInApplyDttm(String parkingInApplyDttm) {
        this.parkingInApplyDttm = parkingInApplyDttm;
    }

    public String getParkingInApplyDttmStr() {
        return parkingInApplyDttmStr;
    }

    public void setParkingInApplyDttmStr(String parkingInApplyDttmStr) {
        this.parkingInApplyDttmStr = parkingInApplyDttmStr;
    }

    public String getParkingInDttm() {
        return parkingInDttm;
    }

    public void setParkingInDttm(String parkingInDttm) {
        this.parkingInDttm = parkingInDttm;
    }

    public String getParkingInDttmStr() {
        return parkingInDttmStr;
    }

    public void setParkingInDttmStr(String parkingInDttmStr) {
        this.parkingInDttmStr = parkingInDttmStr;
    }

    public String getParkingOutApplyDttm() {
        return parkingOutApplyDttm;
    }

    public void setParkingOutApplyDttm(String parkingOutApplyDttm) {
        this.parkingOutApplyDttm = parkingOutApplyDttm;
    }

    public String getParkingOutApplyDttmStr() {
        return parkingOutApplyDttmStr;
    }

    public void setParkingOutApplyDttmStr(String parkingOutApplyDttmStr) {
        this.parkingOutApplyDttmStr = parkingOutApplyDttmStr;
    }

    public String getParkingOutDttm() {
        return parkingOutDttm;
    }

    public void setParkingOutDttm(String parkingOutDttm) {
        this.parkingOutDttm = parkingOutDttm;
    }

    public String getParkingOutDttmStr() {
        return parkingOutDttmStr;
    }

    public void setParkingOutDttmStr(String parkingOutDttmStr) {
        this.parkingOutDttmStr = parkingOutDttmStr;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getParkingStatusStr() {
        return parkingStatusStr;
    }

    public void setParkingStatusStr(String parkingStatusStr) {
        this.parkingStatusStr = parkingStatusStr;
    }

    public int getParkingStatus() {
        return parkingStatus;
    }

    public void setParkingStatus(int parkingStatus) {
        this.parkingStatus = parkingStatus;
    }

    public String getParkingBookingStartDttm() {
        return parkingBookingStartDttm;
    }

    public void setParkingBookingStartDttm(String parkingBookingStartDttm) {
        this.parkingBookingStartDttm = parkingBookingStartDttm;
    }

    public String getParkingBookingStartDttmStr() {
        return parkingBookingStartDttmStr;
    }

    public void setParkingBookingStartDttmStr(String parkingBookingStartDttmStr) {
        this.parkingBookingStartDttmStr = parkingBookingStartDttmStr;
    }

    public String getParkingBookingEndDttm() {
        return parkingBookingEndDttm;
    }

    public void setParkingBookingEndDttm(String parkingBookingEndDttm) {
        this.parkingBookingEndDttm = parkingBookingEndDttm;
    }

    public String getParkingBookingEndDttmStr() {
        return parkingBookingEndDttmStr;
    }

    public void setParkingBookingEndDttmStr(String parkingBookingEndDttmStr) {
        this.parkingBookingEndDttmStr = parkingBookingEndDttmStr;
    }
}
