/*
 * Describes one parking bill: parkingOid, lot name, car number, entry and exit times each in two
 * string forms, a duration text, the fee as text and as a long, and a status code with its label.
 * Jackson skips unknown keys when reading it, and every accessor passes values through unchanged.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BillListInfo {

    private String parkingOid;
    private String parkName;
    private String parkingCarNumber;
    /**
     * Each time comes in two fields, one plain and one ending in Str; nothing here keeps them in
     * step, so whoever sets one must set the other.
     */
    private String parkingInDttm;
    private String parkingInDttmStr;
    private String parkingOutDttm;
    private String parkingOutDttmStr;
    /**
     * Duration is stored as ready-made text and is not derived from the two times in this class.
     */
    private String timeLength;
    /**
     * The fee is held twice, as parkingFee text and as parkingFeeFen; they are independent fields,
     * so changing one does not update the other.
     */
    private String parkingFee;
    /**
     * A long can hold values well past int's limit of 2,147,483,647; an omitted value reads as 0.
     */
    private long parkingFeeFen;
    /**
     * The numeric status and its label parkingStatusStr are set separately; an omitted status
     * reads as 0.
     */
    private int parkingStatus;
    private String parkingStatusStr;

    public String getParkingOid() {
        return parkingOid;
    }

    public void setParkingOid(String parkingOid) {
        this.parkingOid = parkingOid;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getParkingCarNumber() {
        return parkingCarNumber;
    }

    public void setParkingCarNumber(String parkingCarNumber) {
        this.parkingCarNumber = parkingCarNumber;
    }

    public String getParkingInDttm() {
        return parkingInDttm;
    }

    public void setParkingInDttm(String parkingInDttm) {
        this.parkingInDttm = parkingInDttm;
    }

    public String getParkingInDttmStr() {
        return parkingInDttmStr;
    }

    public void setParkingInDttmStr(String parkingInDttmStr) {
        this.parkingInDttmStr = parkingInDttmStr;
    }

    public String getParkingOutDttm() {
        return parkingOutDttm;
    }

    public void setParkingOutDttm(String parkingOutDttm) {
        this.parkingOutDttm = parkingOutDttm;
    }

    public String getParkingOutDttmStr() {
        return parkingOutDttmStr;
    }

    public void setParkingOutDttmStr(String parkingOutDttmStr) {
        this.parkingOutDttmStr = parkingOutDttmStr;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public String getParkingFee() {
        return parkingFee;
    }

    public void setParkingFee(String parkingFee) {
        this.parkingFee = parkingFee;
    }

    public long getParkingFeeFen() {
        return parkingFeeFen;
    }

    public void setParkingFeeFen(long parkingFeeFen) {
        this.parkingFeeFen = parkingFeeFen;
    }

    public int getParkingStatus() {
        return parkingStatus;
    }

    public void setParkingStatus(int parkingStatus) {
        this.parkingStatus = parkingStatus;
    }

    public String getParkingStatusStr() {
        return parkingStatusStr;
    }

    public void setParkingStatusStr(String parkingStatusStr) {
        this.parkingStatusStr = parkingStatusStr;
    }
}
