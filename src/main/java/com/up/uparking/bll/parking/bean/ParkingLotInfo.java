/*
 * Holds the data for creating a parking lot as a plain mutable bean: location, address parts,
 * name, fee text, space count, creator and attached files. Each field is read and written only
 * through its getter and setter, with no validation, so unset numbers stay 0 and unset strings
 * stay null.
 */
package com.up.uparking.bll.parking.bean;

/**
 * 创建停车场的Bean类
 */
public class ParkingLotInfo{
    /**
     * Longitude and latitude are doubles with no range check; a lot never given a position reads
     * as 0.0, 0.0, which the class cannot tell apart from a real point.
     */
    private double carportLon;
    private double carportLat;
    /**
     * Stored as a float, unlike the two double coordinates, so it keeps fewer significant digits.
     */
    private float carportPrecision;
    private String carportMapName;
    /**
     * Province, city, area and street are separate strings; nothing here joins them into one
     * address or checks that they belong together.
     */
    private String carportProvince;
    private String carportCity;
    private String carportArea;
    private String carportStreet;

    private String carportName;

    /**
     * Held as an int rather than a boolean, so any integer is accepted and the meaning of each
     * value rests with the callers.
     */
    private int carportAllowTemp;
    private String carportFeeInfo;

    /**
     * No lower bound is enforced, so a negative count is stored as given.
     */
    private int carportCount;

    private String carportCreateUser;
    /**
     * A single String, not a collection; how several files are packed into it is left to the code
     * that sets and reads it.
     */
    private String fileList;
    private String carportCreateUserPhone;

    /**
     * An int code with no range check here; it reads 0 when never set.
     */
    private int carportType;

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

    public float getCarportPrecision() {
        return carportPrecision;
    }

    public void setCarportPrecision(float carportPrecision) {
        this.carportPrecision = carportPrecision;
    }

    public String getCarportMapName() {
        return carportMapName;
    }

    public void setCarportMapName(String carportMapName) {
        this.carportMapName = carportMapName;
    }

    public String getCarportProvince() {
        return carportProvince;
    }

    public void setCarportProvince(String carportProvince) {
        this.carportProvince = carportProvince;
    }

    public String getCarportCity() {
        return carportCity;
    }

    public void setCarportCity(String carportCity) {
        this.carportCity = carportCity;
    }

    public String getCarportArea() {
        return carportArea;
    }

    public void setCarportArea(String carportArea) {
        this.carportArea = carportArea;
    }

    public String getCarportStreet() {
        return carportStreet;
    }

    public void setCarportStreet(String carportStreet) {
        this.carportStreet = carportStreet;
    }

    public String getCarportName() {
        return carportName;
    }

    public void setCarportName(String carportName) {
        this.carportName = carportName;
    }

    public int getCarportAllowTemp() {
        return carportAllowTemp;
    }

    public void setCarportAllowTemp(int carportAllowTemp) {
        this.carportAllowTemp = carportAllowTemp;
    }

    public String getCarportFeeInfo() {
        return carportFeeInfo;
    }

    public void setCarportFeeInfo(String carportFeeInfo) {
        this.carportFeeInfo = carportFeeInfo;
    }

    public int getCarportCount() {
        return carportCount;
    }

    public void setCarportCount(int carportCount) {
        this.carportCount = carportCount;
    }

    public String getCarportCreateUser() {
        return carportCreateUser;
    }

    public void setCarportCreateUser(String carportCreateUser) {
        this.carportCreateUser = carportCreateUser;
    }

    public String getFileList() {
        return fileList;
    }

    public void setFileList(String fileList) {
        this.fileList = fileList;
    }

    public String getCarportCreateUserPhone() {
        return carportCreateUserPhone;
    }

    public void setCarportCreateUserPhone(String carportCreateUserPhone) {
        this.carportCreateUserPhone = carportCreateUserPhone;
    }

    public int getCarportType() {
        return carportType;
    }

    public void setCarportType(int carportType) {
        this.carportType = carportType;
    }
}
