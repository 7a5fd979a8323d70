/*
 * Holds one parking record together with its dispatch instruction, as Jackson reads them from JSON
 * while ignoring unknown keys. The fields form prefixed groups: the lot and car, the booking
 * window, the entry and exit requests and times, the fees and fee rules, the lot features, the
 * entry and exit gates, and the dispatch instruction. The booking, request, entry, exit and
 * dispatch times each come as a pair: one field holds the long-integer time as text and a Str twin
 * holds the readable form. Every member is a plain getter or setter with no checks.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.uparking.bll.parking.bean.ParkGateInfo;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkingDispatchData {

    /**
     * parkingOid identifies the parking record. dispatchOid, further down, is a separate key for
     * the dispatch, and neither is checked here.
     */
    public String getParkingOid() {
        return parkingOid;
    }

    public void setParkingOid(String parkingOid) {
        this.parkingOid = parkingOid;
    }

    /**
     * parkOid, parkName and parkAddress describe the parking lot. The dispatch block keeps its own
     * dispatchParkName and coordinates in separate fields, so the two sets can hold different
     * values.
     */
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

    public String getParkAddress() {
        return parkAddress;
    }

    public void setParkAddress(String parkAddress) {
        this.parkAddress = parkAddress;
    }

    /**
     * carNum is held apart from dispatchCarNumber. Both are free text with no format check.
     */
    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getCarportNum() {
        return carportNum;
    }

    public void setCarportNum(String carportNum) {
        this.carportNum = carportNum;
    }

    /**
     * Holds the booking start as a long-integer time kept in a String. Callers must parse it, and
     * they get null when the JSON left it out.
     */
    public String getParkingBookingStartDttm() {
        return parkingBookingStartDttm;
    }

    public void setParkingBookingStartDttm(String parkingBookingStartDttm) {
        this.parkingBookingStartDttm = parkingBookingStartDttm;
    }

    /**
     * Readable twin of parkingBookingStartDttm. The class never derives one from the other, so the
     * two agree only if whoever filled them set both.
     */
    public String getParkingBookingStartDttmStr() {
        return parkingBookingStartDttmStr;
    }

    public void setParkingBookingStartDttmStr(String parkingBookingStartDttmStr) {
        this.parkingBookingStartDttmStr = parkingBookingStartDttmStr;
    }

    public String getParkingBookingEndDttm() {
        return parkingBookingEndDttm;
    }

    public void setParkingBookingEndDttm(String parkingBookingEndDttm) {
        this.parkingBookingEndDttm = parkingBookingEndDttm;
    }

    public String getParkingBookingEndDttmStr() {
        return parkingBookingEndDttmStr;
    }

    public void setParkingBookingEndDttmStr(String parkingBookingEndDttmStr) {
        this.parkingBookingEndDttmStr = parkingBookingEndDttmStr;
    }

    /**
     * Fee text such as "10.00" stays a String here, so no floating-point rounding happens in this
     * class. Any arithmetic is left to the caller.
     */
    public String getParkingBookingFee() {
        return parkingBookingFee;
    }

    public void setParkingBookingFee(String parkingBookingFee) {
        this.parkingBookingFee = parkingBookingFee;
    }

    /**
     * The apply times record when entry or exit was requested. They are kept apart from
     * parkingInDttm and parkingOutDttm, the entry and exit times themselves.
     */
    public String getParkingInApplyDttm() {
        return parkingInApplyDttm;
    }

    public void setParkingInApplyDttm(String parkingInApplyDttm) {
        this.parkingInApplyDttm = parkingInApplyDttm;
    }

    public String getParkingInApplyDttmStr() {
        return parkingInApplyDttmStr;
    }

    public void setParkingInApplyDttmStr(String parkingInApplyDttmStr) {
        this.parkingInApplyDttmStr = parkingInApplyDttmStr;
    }

    public String getParkingOutApplyDttm() {
        return parkingOutApplyDttm;
    }

    public void setParkingOutApplyDttm(String parkingOutApplyDttm) {
        this.parkingOutApplyDttm = parkingOutApplyDttm;
    }

    public String getParkingOutApplyDttmStr() {
        return parkingOutApplyDttmStr;
    }

    public void setParkingOutApplyDttmStr(String parkingOutApplyDttmStr) {
        this.parkingOutApplyDttmStr = parkingOutApplyDttmStr;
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

    /**
     * parkingParkingFee is the parking charge as text and is distinct from parkingBookingFee
     * above.
     */
    public String getParkingParkingFee() {
        return parkingParkingFee;
    }

    public void setParkingParkingFee(String parkingParkingFee) {
        this.parkingParkingFee = parkingParkingFee;
    }

    /**
     * parkingStatus is a primitive int, so a JSON record without it reads as 0, the booking code,
     * rather than as unknown.
     */
    public int getParkingStatus() {
        return parkingStatus;
    }

    public void setParkingStatus(int parkingStatus) {
        this.parkingStatus = parkingStatus;
    }

    /**
     * parkingStatusStr is a separate text label; setting parkingStatus does not update it.
     */
    public String getParkingStatusStr() {
        return parkingStatusStr;
    }

    public void setParkingStatusStr(String parkingStatusStr) {
        this.parkingStatusStr = parkingStatusStr;
    }

    /**
     * bookingFreeTime, bookingChangeTime and bookingMaxTime are plain Strings with no unit stated
     * in this class.
     */
    public String getBookingFreeTime() {
        return bookingFreeTime;
    }

    public void setBookingFreeTime(String bookingFreeTime) {
        this.bookingFreeTime = bookingFreeTime;
    }

    public String getBookingChangeTime() {
        return bookingChangeTime;
    }

    public void setBookingChangeTime(String bookingChangeTime) {
        this.bookingChangeTime = bookingChangeTime;
    }

    public String getBookingMaxTime() {
        return bookingMaxTime;
    }

    public void setBookingMaxTime(String bookingMaxTime) {
        this.bookingMaxTime = bookingMaxTime;
    }

    /**
     * sysDttm carries the system time as text and, unlike the booking and entry times, has no Str
     * twin.
     */
    public String getSysDttm() {
        return sysDttm;
    }

    public void setSysDttm(String sysDttm) {
        this.sysDttm = sysDttm;
    }

    /**
     * parkFeeType selects between the fixed-fee and per-hour meanings described on the field. An
     * absent key leaves 0, the fixed-fee type.
     */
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

    /**
     * parkFirstHour is an int count of hours, unlike the fee fields beside it, which are text.
     */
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

    /**
     * These flags are ints; for camera and online payment, 0 means not enabled. A missing key also
     * reads as 0.
     */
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

    /**
     * The entry gate is described by its id, name, longitude, latitude and a Bluetooth MAC
     * address, each set on its own.
     */
    public String getParkGateOidIn() {
        return parkGateOidIn;
    }

    public void setParkGateOidIn(String parkGateOidIn) {
        this.parkGateOidIn = parkGateOidIn;
    }

    public String getParkGateNameIn() {
        return parkGateNameIn;
    }

    public void setParkGateNameIn(String parkGateNameIn) {
        this.parkGateNameIn = parkGateNameIn;
    }

    /**
     * Coordinates are primitive doubles, so an absent value becomes 0.0 and cannot be told apart
     * from a real zero.
     */
    public double getParkGateLonIn() {
        return parkGateLonIn;
    }

    public void setParkGateLonIn(double parkGateLonIn) {
        this.parkGateLonIn = parkGateLonIn;
    }

    public double getParkGateLatIn() {
        return parkGateLatIn;
    }

    public void setParkGateLatIn(double parkGateLatIn) {
        this.parkGateLatIn = parkGateLatIn;
    }

    public String getParkGateBluetoothMacIn() {
        return parkGateBluetoothMacIn;
    }

    public void setParkGateBluetoothMacIn(String parkGateBluetoothMacIn) {
        this.parkGateBluetoothMacIn = parkGateBluetoothMacIn;
    }


    /**
     * The exit gate has its own id, name and coordinates, set independently of the entry gate
     * fields.
     */
    public String getParkGateOidOut() {
        return parkGateOidOut;
    }

    public void setParkGateOidOut(String parkGateOidOut) {
        this.parkGateOidOut = parkGateOidOut;
    }

    public String getParkGateNameOut() {
        return parkGateNameOut;
    }

    public void setParkGateNameOut(String parkGateNameOut) {
        this.parkGateNameOut = parkGateNameOut;
    }

    public double getParkGateLonOut() {
        return parkGateLonOut;
    }

    public void setParkGateLonOut(double parkGateLonOut) {
        this.parkGateLonOut = parkGateLonOut;
    }

    public double getParkGateLatOut() {
        return parkGateLatOut;
    }

    public void setParkGateLatOut(double parkGateLatOut) {
        this.parkGateLatOut = parkGateLatOut;
    }


    /**
     * parkGateList holds ParkGateInfo entries beside the single entry and exit gates above. The
     * setter keeps the caller's list reference.
     */
    public List<ParkGateInfo> getParkGateList() {
        return parkGateList;
    }

    public void setParkGateList(List<ParkGateInfo> parkGateList) {
        this.parkGateList = parkGateList;
    }


    /**
     * dispatchDispatchStatus reads as 0, the not-executed code, when the JSON omits it.
     * dispatchDispatchStatusStr is its separate label and is not updated from it.
     */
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

    /**
     * dispatchParkLon and dispatchParkLat are primitive doubles and also fall back to 0.0 when
     * absent.
     */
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

    /**
     * dispatchPhone is free text with no format check.
     */
    public String getDispatchPhone() {
        return dispatchPhone;
    }

    public void setDispatchPhone(String dispatchPhone) {
        this.dispatchPhone = dispatchPhone;
    }

    public String getDispatchCarNumber() {
        return dispatchCarNumber;
    }

    public void setDispatchCarNumber(String dispatchCarNumber) {
        this.dispatchCarNumber = dispatchCarNumber;
    }

    /**
     * The dispatch start and end times follow the same pairing as the parking times: long-integer
     * text here, readable text in the Str twin.
     */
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

    /**
     * dispatchOid identifies the dispatch instruction this record carries.
     */
    public String getDispatchOid() {
        return dispatchOid;
    }

    public void setDispatchOid(String dispatchOid) {
        this.dispatchOid = dispatchOid;
    }

    /*泊车ID*/
    private String parkingOid;


    /*停车场ID*/
    private String parkOid;
    /*停车场名称*/
    private String parkName;
    /*停车场地址*/
    private String parkAddress;

    /*车牌号(如"京AAA11")*/
    private String carNum;
    /*车位编号(如"A001")*/
    private String carportNum;


    /*预订开始时间(长整型)*/
    private String parkingBookingStartDttm;
    /*预订开始时间(如"2017-01-01 07:00:00")*/
    private String parkingBookingStartDttmStr;


    /*预订结束时间(长整型)*/
    private String parkingBookingEndDttm;
    /*预订结束时间(如"2017-01-01 07:00:00")*/
    private String parkingBookingEndDttmStr;


    /*预订费用(如"10.00")*/
    private String parkingBookingFee;


    /*入场车辆申请时间(长整型)*/
    private String parkingInApplyDttm;

    /*入场车辆申请时间(如"2017-01-01 07:00:00")*/
    private String parkingInApplyDttmStr;


    /*出场车辆申请时间(长整型)*/
    private String parkingOutApplyDttm;
    /*出场车辆申请时间(如"2017-01-01 07:00:00")*/
    private String parkingOutApplyDttmStr;


    /*入场时间(长整型)*/
    private String parkingInDttm;
    /*入场时间(如"2017-01-01 07:00:00")*/
    private String parkingInDttmStr;


    /*出场时间(长整型)*/
    private String parkingOutDttm;
    /*出场时间（如"2017-01-01 07:00:00"）*/
    private String parkingOutDttmStr;


    /*费用单位:元(如"10.00")*/
    private String parkingParkingFee;


    /*车辆停车状态0=预定中,1预定改派中，2=车辆申请入场中,4已停车,5=车辆申请出场中，9=关闭*/
    private int parkingStatus;
    /*车辆停车状态描述0=预定中,1预定改派中，2=车辆申请入场中,4已停车,5=车辆申请出场中，9=关闭*/
    private String parkingStatusStr;

    /*预订保留时间*/
    private String bookingFreeTime;
    /*预订改派时间*/
    private String bookingChangeTime;
    /*停车时长*/
    private String bookingMaxTime;
    /*当前系统时间*/
    private String sysDttm;


    /*费用类型0=固定费用，【首次时间内的固定费用】1=每小时具体费用【每个小时费用是多少】*/
    private int parkFeeType;
    /*停车首个小时的费用(如"10.00")*/
    private String parkFirstFee;
    /*首小时（如"1"）*/
    private int parkFirstHour;
    /*停车每小时费用(如"1.00")*/
    private String parkPerHourFee;


    /*是否开启视频监控[0=未开启]*/
    private int parkIsCamera;
    /*是否开启蓝牙开闸*/
    private int parkIsBluetooth;
    /*是否开启在线支付[0=未开启]*/
    private int parkIsPayOnline;


    /*【进口】闸机ID*/
    private String parkGateOidIn;
    /*【进口】闸机名称*/
    private String parkGateNameIn;
    /*进口经度(如"1.00")*/
    private double parkGateLonIn;
    /*进口纬度(如"1.00")*/
    private double parkGateLatIn;
    /*蓝牙MAC地址*/
    private String parkGateBluetoothMacIn;

    /*【出口】闸机ID*/
    private String parkGateOidOut;
    /*【出口】闸机名称*/
    private String parkGateNameOut;
    /*出口经度(如"1.00")*/
    private double parkGateLonOut;
    /*出口纬度(如"1.00")*/
    private double parkGateLatOut;

    /*进出闸机信息*/
    private List<ParkGateInfo> parkGateList;

    /*调度指令状态[0=未执行,1=执行中,2=已完成]*/
    private int dispatchDispatchStatus;
    /*调度指令描述状态*/
    private String dispatchDispatchStatusStr;

    /*停车场名称*/
    private String dispatchParkName;
    /*停车场经度*/
    private double dispatchParkLon;
    /*停车场纬度*/
    private double dispatchParkLat;
    /*联系电话*/
    private String dispatchPhone;
    /*调度车牌*/
    private String dispatchCarNumber;

    /*开始执行时间(长整型)*/
    private String dispatchStartDttm;
    /*开始执行时间(如"2017-01-01 07:00:00")*/
    private String dispatchStartDttmStr;
    /*执行结束时间(长整型)*/
    private String dispatchEndDttm;
    /*执行结束时间(如"2017-01-01 07:00:00")*/
    private String dispatchEndDttmStr;

    /*调度ID*/
    private String dispatchOid;
}
