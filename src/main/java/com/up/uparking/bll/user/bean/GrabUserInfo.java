/*
 * Describes a driver who grabbed an order: two ids, name, avatar and phone. It also holds the
 * driver's current space name and coordinates, fee texts, a distance string, a grab count and a
 * grade. It is a Jackson-bound bean with only accessors, so every value arrives from outside and
 * nothing is computed here.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 抢单用户信息
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class GrabUserInfo {


    /**
     * The user id and the grab id are separate Strings. Nothing here enforces any relation between
     * them.
     */
    private String userOid; //用户oid

    private String grabOid; //抢单用户oid

    private String grabUserName;  //司机名字

    private String grabUserFace;  //司机头像

    private String grabPhone; //司机电话

    /**
     * The coordinates are floats, unlike the double coordinates in the other beans. A float has a
     * 24-bit mantissa, so near longitude 116 its step is 2^-17, about 7.6e-6 degrees. A value such
     * as 116.397128 is therefore stored only to within a few millionths of a degree.
     */
    private float grabParkLat;    //车位纬度

    private float grabParkLon;    //车位经度

    private String grabParkName;  //现在车位名字

    /**
     * The fees are Strings, and parkFeeStr is stored separately rather than built from the two
     * component fees.
     */
    private String grabFirstFee;

    private String grabPerHourFee;

    private String parkFeeStr;

    /**
     * The distance is preformatted text supplied by the caller and is not computed from the
     * coordinates in this class.
     */
    private String distance;

    /**
     * These grabCount accessors appear before the field's declaration further down, which Java
     * allows. The count defaults to 0 when absent from the JSON.
     */
    public int getGrabCount() {
        return grabCount;
    }

    public void setGrabCount(int grabCount) {
        this.grabCount = grabCount;
    }

    private int grabCount;

    /**
     * The grade is a String with no range or format check.
     */
    private String grabGrade;


    public String getGrabOid() {
        return grabOid;
    }

    public void setGrabOid(String grabOid) {
        this.grabOid = grabOid;
    }

    public String getUserOid() {
        return userOid;
    }

    public void setUserOid(String userOid) {
        this.userOid = userOid;
    }

    public String getGrabParkName() {
        return grabParkName;
    }

    public void setGrabParkName(String grabParkName) {
        this.grabParkName = grabParkName;
    }

    public float getGrabParkLon() {
        return grabParkLon;
    }

    public void setGrabParkLon(float grabParkLon) {
        this.grabParkLon = grabParkLon;
    }

    public float getGrabParkLat() {
        return grabParkLat;
    }

    public void setGrabParkLat(float grabParkLat) {
        this.grabParkLat = grabParkLat;
    }

    public String getGrabUserName() {
        return grabUserName;
    }

    public void setGrabUserName(String grabUserName) {
        this.grabUserName = grabUserName;
    }

    public String getGrabPhone() {
        return grabPhone;
    }

    public void setGrabPhone(String grabPhone) {
        this.grabPhone = grabPhone;
    }

    public String getGrabFirstFee() {
        return grabFirstFee;
    }

    public void setGrabFirstFee(String grabFirstFee) {
        this.grabFirstFee = grabFirstFee;
    }

    public String getGrabPerHourFee() {
        return grabPerHourFee;
    }

    public void setGrabPerHourFee(String grabPerHourFee) {
        this.grabPerHourFee = grabPerHourFee;
    }

    public String getGrabGrade() {
        return grabGrade;
    }

    public void setGrabGrade(String grabGrade) {
        this.grabGrade = grabGrade;
    }


    public String getGrabUserFace() {
        return grabUserFace;
    }

    public void setGrabUserFace(String grabUserFace) {
        this.grabUserFace = grabUserFace;
    }

    public String getParkFeeStr() {
        return parkFeeStr;
    }

    public void setParkFeeStr(String parkFeeStr) {
        this.parkFeeStr = parkFeeStr;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
