/*
 * Serializable holder for a carport position: longitude and latitude, a precision value, a map
 * name and an address split into province, city, area and street. Each getter returns what its
 * setter stored, with no checks or conversion.
 */
package com.up.uparking.bll.parking.bean;

import java.io.Serializable;

public class LocationInfo implements Serializable {

    private double carportLon;
    private double carportLat;
    /**
     * Precision is a float, unlike the double coordinates, so it keeps about seven significant
     * digits; unset, it reads 0.0f.
     */
    private float carportPrecision;
    private String carportMapName;
    /**
     * Address parts are stored separately and are never joined or validated here; any of them may
     * be null.
     */
    private String carportProvince;
    private String carportCity;
    private String carportArea;
    private String carportStreet;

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
}
