/*
 * Describes one lot offered for monthly rent: identity and image, longitude and latitude, hourly
 * fee text, place counts, int flags, and monthly terms with a phone number. Unlike
 * AroundParkingLotInfo it has no distance, gate data or compareTo, so it has no natural order. It
 * is Serializable, Jackson skips unknown keys on read, and every accessor passes values through
 * unchanged.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 月租车位信息
 **/
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonthlyRentParkInfo implements Serializable{

    private String parkOid;
    private String parkName;
    private String parkHeadUrl;
    /**
     * Coordinates are named longitude and latitude here, not parkGateLon and parkGateLat as in the
     * nearby-lot bean, so JSON written for one does not fill the other's coordinates.
     */
    private double longitude;
    private double latitude;
    /**
     * Fee amounts are text; parkFirstHour and parkFeeType are ints that read as 0 when absent.
     */
    private String parkFirstFee;
    private int parkFirstHour;
    private String parkPerHourFee;
    private int parkFeeType;
    /**
     * Place counts are ints, and nothing here rejects negative values.
     */
    private int hasPlace;
    private int leftPlace;
    private String address;

    /**
     * type and isOpen are bare ints whose values are not constrained here; an omitted key leaves
     * 0.
     */
    private int type;
    private int isOpen;

    /**
     * Flags are ints, not booleans; parkIsBooking from the nearby-lot bean has no counterpart
     * here.
     */
    private int parkIsBluetooth;
    private int parkIsCamera;
    private int parkIsPayOnline;

    /**
     * Monthly terms: parkMonthlyInfo and parkMonthlyFee are free text, while parkIsMonthly is an
     * int flag that defaults to 0.
     */
    private String parkPhone;
    private String parkMonthlyInfo;
    private String parkMonthlyFee;
    private int parkIsMonthly;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHasPlace() {
        return hasPlace;
    }

    public void setHasPlace(int hasPlace) {
        this.hasPlace = hasPlace;
    }

    public int getLeftPlace() {
        return leftPlace;
    }

    public void setLeftPlace(int leftPlace) {
        this.leftPlace = leftPlace;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getParkFeeType() {
        return parkFeeType;
    }

    public void setParkFeeType(int parkFeeType) {
        this.parkFeeType = parkFeeType;
    }

    public String getParkFirstFee() {
        return parkFirstFee;
    }

    public void setParkFirstFee(String parkFirstFee) {
        this.parkFirstFee = parkFirstFee;
    }

    public int getParkFirstHour() {
        return parkFirstHour;
    }

    public void setParkFirstHour(int parkFirstHour) {
        this.parkFirstHour = parkFirstHour;
    }

    public String getParkPerHourFee() {
        return parkPerHourFee;
    }

    public void setParkPerHourFee(String parkPerHourFee) {
        this.parkPerHourFee = parkPerHourFee;
    }

    public int getParkIsCamera() {
        return parkIsCamera;
    }

    public void setParkIsCamera(int parkIsCamera) {
        this.parkIsCamera = parkIsCamera;
    }

    public int getParkIsBluetooth() {
        return parkIsBluetooth;
    }

    public void setParkIsBluetooth(int parkIsBluetooth) {
        this.parkIsBluetooth = parkIsBluetooth;
    }

    public int getParkIsPayOnline() {
        return parkIsPayOnline;
    }

    public void setParkIsPayOnline(int parkIsPayOnline) {
        this.parkIsPayOnline = parkIsPayOnline;
    }

    public String getParkHeadUrl() {
        return parkHeadUrl;
    }

    public void setParkHeadUrl(String parkHeadUrl) {
        this.parkHeadUrl = parkHeadUrl;
    }

    public int getParkIsMonthly() {
        return parkIsMonthly;
    }

    public void setParkIsMonthly(int parkIsMonthly) {
        this.parkIsMonthly = parkIsMonthly;
    }

    public String getParkMonthlyInfo() {
        return parkMonthlyInfo;
    }

    public void setParkMonthlyInfo(String parkMonthlyInfo) {
        this.parkMonthlyInfo = parkMonthlyInfo;
    }

    public String getParkMonthlyFee() {
        return parkMonthlyFee;
    }

    public void setParkMonthlyFee(String parkMonthlyFee) {
        this.parkMonthlyFee = parkMonthlyFee;
    }

    public String getParkPhone() {
        return parkPhone;
    }

    public void setParkPhone(String parkPhone) {
        this.parkPhone = parkPhone;
    }

    /**
     * The parkOid and parkName accessors come last, but Jackson binds by property name, so member
     * order has no effect.
     */
    public String getParkOid() {
        return parkOid;
    }

    public void setParkOid(String parkOid) {
        this.parkOid = parkOid;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }
}
