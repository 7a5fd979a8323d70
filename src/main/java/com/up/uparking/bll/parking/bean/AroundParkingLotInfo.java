/*
 * Holds one nearby parking lot as read from JSON by Jackson: lot identity, one gate's coordinates,
 * identifiers and image, fee text, place counts, int flags, a gate list and a distance. The
 * class-level annotation makes Jackson skip JSON keys that have no matching property instead of
 * failing the read. compareTo orders instances by the miles field, so sorting a list of them puts
 * the smallest distance first.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 附近车位信息类
 **/
@JsonIgnoreProperties(ignoreUnknown = true)
public class AroundParkingLotInfo implements Comparable<AroundParkingLotInfo> {

    private String parkOid;
    private String parkName;
    private String parkHeadUrl;
    /**
     * Coordinates are primitive doubles, so a lot whose JSON omits them reads as 0.0 rather than
     * null, and a missing coordinate cannot be told apart from a real zero.
     */
    private double parkGateLat;
    private double parkGateLon;
    private String parkGateOid;
    private String parkGateName;
    private String parkGateImgUrl;
    private int parkGateType;
    /**
     * Fee amounts are kept as text and need parsing before any arithmetic; parkFirstHour beside
     * them is an int.
     */
    private String parkFirstFee;
    private int parkFirstHour;
    private String parkPerHourFee;
    private int parkFeeType;
    private String parkGateBMac;
    private String parkGateCMac;
    /**
     * Place counts are ints and read as 0 when the key is absent.
     */
    private int hasPlace;
    private int leftPlace;
    private String address;

    private int type;
    private int isOpen;

    /**
     * These flags are ints, not booleans; their values are whatever the producer sends, and an
     * omitted flag reads as 0.
     */
    private int parkIsBluetooth;
    private int parkIsCamera;
    private int parkIsPayOnline;
    private int parkIsBooking;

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

    public String getParkGateBMac() {
        return parkGateBMac;
    }

    public void setParkGateBMac(String parkGateBMac) {
        this.parkGateBMac = parkGateBMac;
    }

    public String getParkGateCMac() {
        return parkGateCMac;
    }

    public void setParkGateCMac(String parkGateCMac) {
        this.parkGateCMac = parkGateCMac;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object; it
     * stays null until setParkGateList runs or the JSON carries the key.
     */
    public List<ParkGateInfo> getParkGateList() {
        return parkGateList;
    }

    public void setParkGateList(List<ParkGateInfo> parkGateList) {
        this.parkGateList = parkGateList;
    }

    /**
     * Java allows a field to be declared after its accessors; Jackson reaches it through the
     * getter and setter pair.
     */
    private List<ParkGateInfo> parkGateList;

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

    public String getEntOid() {
        return entOid;
    }

    public void setEntOid(String entOid) {
        this.entOid = entOid;
    }

    private String entOid;

    public int getParkIsBooking() {
        return parkIsBooking;
    }

    public void setParkIsBooking(int parkIsBooking) {
        this.parkIsBooking = parkIsBooking;
    }

    /**
     * Orders lots by ascending miles through Double.compare: a lot at 1.2 against one at 3.5 gives
     * a negative result, so 1.2 comes first. Equal distances give 0, and a stable sort such as
     * Collections.sort keeps those lots in their input order. A null argument throws
     * NullPointerException when getMiles is called on it.
     */
    @Override
    public int compareTo(AroundParkingLotInfo aroundParkingLotInfo) {
        return Double.compare(miles, aroundParkingLotInfo.getMiles());
    }

    public double getMiles() {
        return miles;
    }

    public void setMiles(double miles) {
        this.miles = miles;
    }

    /**
     * This is the only value compareTo reads; a lot whose input lacks it keeps 0.0 and so sorts
     * ahead of every lot with a positive distance.
     */
    private double miles;
}
