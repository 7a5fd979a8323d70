/*
 * Carport fields sent when submitting a carport; CarportInfo also extends this class, so requests
 * and responses share one field set. Jackson maps each field by name through its getter and
 * setter. No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing a field here or in CarportInfo breaks the Java deserialization of instances serialized
 * earlier.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarportReq implements Serializable {



    /**
     * 车位类型
     */
    private int carportType;

    /**
     * 车位型号
     */
    private int carportModel;

    /**
     * 车位编号
     */
    private String carportNumber;

    /**
     * 车位地址
     */
    private String carportAddress;

    /**
     * 停车场名字
     */
    private String parkinglotName;

    /**
     * 产权照片
     */
    private String propertyPicture;

    /**
     * 车牌号
     */
    private String carNumber;

    private String parkinglotId;

    /**
     * carportType and carportModel are int codes whose meanings come from the server; nothing here
     * range-checks them, and a missing key leaves 0.
     */
    public int getCarportType() {
        return carportType;
    }

    public void setCarportType(int carportType) {
        this.carportType = carportType;
    }

    public int getCarportModel() {
        return carportModel;
    }

    public void setCarportModel(int carportModel) {
        this.carportModel = carportModel;
    }

    public String getCarportNumber() {
        return carportNumber;
    }

    public void setCarportNumber(String carportNumber) {
        this.carportNumber = carportNumber;
    }

    public String getCarportAddress() {
        return carportAddress;
    }

    public void setCarportAddress(String carportAddress) {
        this.carportAddress = carportAddress;
    }

    public String getParkinglotName() {
        return parkinglotName;
    }

    public void setParkinglotName(String parkinglotName) {
        this.parkinglotName = parkinglotName;
    }

    /**
     * propertyPicture is a String, so the photo travels as text, such as a reference or encoded
     * data, rather than as raw bytes.
     */
    public String getPropertyPicture() {
        return propertyPicture;
    }

    public void setPropertyPicture(String propertyPicture) {
        this.propertyPicture = propertyPicture;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getParkinglotId() {
        return parkinglotId;
    }

    public void setParkinglotId(String parkinglotId) {
        this.parkinglotId = parkinglotId;
    }
}
