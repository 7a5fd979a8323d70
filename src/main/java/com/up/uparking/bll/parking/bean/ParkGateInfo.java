/*
 * Describes one gate of a parking lot: its id, name, entry or exit type, image URL, coordinates,
 * and separate Bluetooth and camera MAC addresses. It is Serializable and used as the element type
 * of the gate lists in MyNowParkingContext and ParkingLotBaseInfo. Every accessor reads or
 * replaces its field without any check.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON properties are ignored, so extra fields in the incoming data do not stop Jackson
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkGateInfo implements Serializable {
	// 进出口id
    private String parkGateOid;
	// 进出口名称
    private String parkGateName;
	// 进出口状态（0：进口 1：出口）
    private int parkGateType;
	// 闸口url
    private String parkGateImgUrl;
	// 闸口经度
    private double parkGateLon;
	// 闸口纬度
    private double parkGateLat;
	// 闸口mac地址(蓝牙)
    private String parkGateBluetoothMac;
	// 闸口mac地址（摄像头）
    private String parkGateCameraMac;

    public String getParkGateOid() {
        return parkGateOid;
    }

    public void setParkGateOid(String parkGateOid) {
        this.parkGateOid = parkGateOid;
    }

    public String getParkGateName() {
        return parkGateName;
    }

    public void setParkGateName(String parkGateName) {
        this.parkGateName = parkGateName;
    }

    /**
     * Per the field comment 0 is an entrance and 1 is an exit; because an int defaults to 0, a
     * gate whose type was never set reads as an entrance.
     */
    public int getParkGateType() {
        return parkGateType;
    }

    public void setParkGateType(int parkGateType) {
        this.parkGateType = parkGateType;
    }

    public String getParkGateImgUrl() {
        return parkGateImgUrl;
    }

    public void setParkGateImgUrl(String parkGateImgUrl) {
        this.parkGateImgUrl = parkGateImgUrl;
    }

    /**
     * Coordinates are primitive doubles and default to 0.0 when unset, which looks like a real
     * location.
     */
    public double getParkGateLon() {
        return parkGateLon;
    }

    public void setParkGateLon(double parkGateLon) {
        this.parkGateLon = parkGateLon;
    }

    public double getParkGateLat() {
        return parkGateLat;
    }

    public void setParkGateLat(double parkGateLat) {
        this.parkGateLat = parkGateLat;
    }

    /**
     * The Bluetooth MAC and the camera MAC are independent fields, so a gate can carry one, both
     * or neither.
     */
    public String getParkGateBluetoothMac() {
        return parkGateBluetoothMac;
    }

    public void setParkGateBluetoothMac(String parkGateBluetoothMac) {
        this.parkGateBluetoothMac = parkGateBluetoothMac;
    }

    public String getParkGateCameraMac() {
        return parkGateCameraMac;
    }

    public void setParkGateCameraMac(String parkGateCameraMac) {
        this.parkGateCameraMac = parkGateCameraMac;
    }
}
