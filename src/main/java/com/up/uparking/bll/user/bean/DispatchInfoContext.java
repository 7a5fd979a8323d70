/*
 * Describes one order for the parking-space guide as a plain bean that Jackson binds to JSON. It
 * holds the dispatch status, the space's name and coordinates, a contact phone, the booking start
 * and end, the plate number and the dispatch id. Several values come in pairs, a raw field plus a
 * Str display field. Nothing here derives one member of a pair from the other, so whoever fills
 * the bean must set both. JSON properties the class does not declare are skipped when reading.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 车位指南-订单信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DispatchInfoContext {

    /**
     * Numeric status code. The display text in the next field is not computed from it and can
     * disagree if only one of the two is set.
     */
    private int dispatchDispatchStatus;	//调度状态
    private String dispatchDispatchStatusStr;	//调度状态
    private String dispatchParkName;	//车位名称
    /**
     * Coordinates are doubles that default to 0.0 when never set, so an unset space reads as 0,0
     * and cannot be told apart from a real point there.
     */
    private double dispatchParkLon;   //车位经度
    private double dispatchParkLat;   //车位纬度
    private String dispatchPhone;	//老司机电话
    /**
     * Start time is kept as an opaque String and is never parsed here; the Str sibling carries a
     * separately supplied display form.
     */
    private String dispatchStartDttm;	//预约开始时间
    private String dispatchStartDttmStr;	//预约开始时间
    /**
     * End time follows the same raw-plus-display split as the start time, with no check that the
     * end falls after the start.
     */
    private String dispatchEndDttm;	//预约结束时间
    private String dispatchEndDttmStr;	//预约结束时间
    /**
     * The plate number's accessors come after the dispatch id's at the end of the class; Jackson
     * binds by property name, so declaration order has no effect on the JSON.
     */
    private String dispatchCarNumber;	//车牌号
    private String dispatchOid;	//调度编号


    public int getDispatchDispatchStatus() {
        return dispatchDispatchStatus;
    }

    public void setDispatchDispatchStatus(int dispatchDispatchStatus) {
        this.dispatchDispatchStatus = dispatchDispatchStatus;
    }

    public String getDispatchDispatchStatusStr() {
        return dispatchDispatchStatusStr;
    }

    public void setDispatchDispatchStatusStr(String dispatchDispatchStatusStr) {
        this.dispatchDispatchStatusStr = dispatchDispatchStatusStr;
    }

    public String getDispatchParkName() {
        return dispatchParkName;
    }

    public void setDispatchParkName(String dispatchParkName) {
        this.dispatchParkName = dispatchParkName;
    }

    public double getDispatchParkLon() {
        return dispatchParkLon;
    }

    public void setDispatchParkLon(double dispatchParkLon) {
        this.dispatchParkLon = dispatchParkLon;
    }

    public double getDispatchParkLat() {
        return dispatchParkLat;
    }

    public void setDispatchParkLat(double dispatchParkLat) {
        this.dispatchParkLat = dispatchParkLat;
    }

    public String getDispatchPhone() {
        return dispatchPhone;
    }

    public void setDispatchPhone(String dispatchPhone) {
        this.dispatchPhone = dispatchPhone;
    }

    public String getDispatchStartDttm() {
        return dispatchStartDttm;
    }

    public void setDispatchStartDttm(String dispatchStartDttm) {
        this.dispatchStartDttm = dispatchStartDttm;
    }

    public String getDispatchStartDttmStr() {
        return dispatchStartDttmStr;
    }

    public void setDispatchStartDttmStr(String dispatchStartDttmStr) {
        this.dispatchStartDttmStr = dispatchStartDttmStr;
    }

    public String getDispatchEndDttm() {
        return dispatchEndDttm;
    }

    public void setDispatchEndDttm(String dispatchEndDttm) {
        this.dispatchEndDttm = dispatchEndDttm;
    }

    public String getDispatchEndDttmStr() {
        return dispatchEndDttmStr;
    }

    public void setDispatchEndDttmStr(String dispatchEndDttmStr) {
        this.dispatchEndDttmStr = dispatchEndDttmStr;
    }

    public String getDispatchOid() {
        return dispatchOid;
    }

    public void setDispatchOid(String dispatchOid) {
        this.dispatchOid = dispatchOid;
    }

    public String getDispatchCarNumber() {
        return dispatchCarNumber;
    }

    public void setDispatchCarNumber(String dispatchCarNumber) {
        this.dispatchCarNumber = dispatchCarNumber;
    }
}
