/*
 * Holds the contents of a websocket notice that a car has left a lot: the lot, the space and the
 * car's plate number. All five fields are strings set only through setters, and the class is
 * Serializable so it can be passed whole wherever Java serialization is used.
 */
package com.up.uparking.bll.parking.bean;

import java.io.Serializable;

/**
 * 车辆出场，收到的websocket通知
 */
public class SocketOutParkNotify implements Serializable {
    private String parkOid;//停车场id
    private String parkName;//停车场名字
    /**
     * carportId and carportNumber are separate strings, an id and a space number, and nothing here
     * ties one to the other.
     */
    private String carportId;//车位id
    private String carportNumber;//停车位号
    private String carNumber;//车牌号码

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

    public String getCarportId() {
        return carportId;
    }

    public void setCarportId(String carportId) {
        this.carportId = carportId;
    }

    public String getCarportNumber() {
        return carportNumber;
    }

    public void setCarportNumber(String carportNumber) {
        this.carportNumber = carportNumber;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }
}
