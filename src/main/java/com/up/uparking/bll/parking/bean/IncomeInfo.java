/*
 * Serializable holder for two points: a carport with coordinates, map name, street, fee text and
 * parkingLotId, and a start point with coordinates, name and address. Fields sit after their
 * accessors, which Java permits. Each getter returns the field as set, and unset doubles read 0.0.
 */
package com.up.uparking.bll.parking.bean;

import java.io.Serializable;

public class IncomeInfo implements Serializable {

    /**
     * Longitude pairs with carportLat further down; both default to 0.0, so an unset carport sits
     * at 0,0.
     */
    private double carportLon;

    public double getCarportLon() {
        return carportLon;
    }

    public void setCarportLon(double carportLon) {
        this.carportLon = carportLon;
    }

    public double getCarportLat() {
        return carportLat;
    }

    public void setCarportLat(double carportLat) {
        this.carportLat = carportLat;
    }

    public String getCarportMapName() {
        return carportMapName;
    }

    public void setCarportMapName(String carportMapName) {
        this.carportMapName = carportMapName;
    }

    public String getCarportStreet() {
        return carportStreet;
    }

    public void setCarportStreet(String carportStreet) {
        this.carportStreet = carportStreet;
    }

    public String getCarportFeeInfo() {
        return carportFeeInfo;
    }

    public void setCarportFeeInfo(String carportFeeInfo) {
        this.carportFeeInfo = carportFeeInfo;
    }

    public String getParkingLotId() {
        return parkingLotId;
    }

    public void setParkingLotId(String parkingLotId) {
        this.parkingLotId = parkingLotId;
    }

    private double carportLat;
    private String carportMapName;
    private String carportStreet;
    private String carportFeeInfo;
    private String parkingLotId;

    public double getStartLon() {
        return startLon;
    }

    public void setStartLon(double startLon) {
        this.startLon = startLon;
    }

    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    /**
     * The start point follows the carport's pattern; nothing here checks that coordinates fall
     * within -180..180 or -90..90.
     */
    private double startLon;
    private double startLat;
    private String startName;
    private String startAddr;
}
