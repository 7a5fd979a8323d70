/*
 * Carries navigation parameters by adding a start point to the parking lot data inherited from
 * ParkingLotBaseInfo. Each start accessor is an override backed by this class's own fields, so
 * calls made through a ParkingLotBaseInfo reference read and write these fields.
 */
package com.up.uparking.bll.parking.bean;

import java.io.Serializable;

/**
 * 用于进行停车场导航时传递参数的类
 */
public class ParkingLotNavigationInfo extends ParkingLotBaseInfo implements Serializable{
    /**
     * The start coordinates default to 0.0 when never set.
     */
    private double startLon;
    private double startLat;
    private String startName;
    private String startAddr;

    @Override
    public double getStartLon() {
        return startLon;
    }

    @Override
    public void setStartLon(double startLon) {
        this.startLon = startLon;
    }

    @Override
    public double getStartLat() {
        return startLat;
    }

    @Override
    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    @Override
    public String getStartName() {
        return startName;
    }

    @Override
    public void setStartName(String startName) {
        this.startName = startName;
    }

    @Override
    public String getStartAddr() {
        return startAddr;
    }

    @Override
    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }
}
