/*
 * Holds the state of one parking order as a plain mutable bean: the lot and car, the booking
 * window and fee, the actual entry and exit times and fee, the order status, booking time limits,
 * the lot's gate list and fee rules, the entrance and exit that were chosen, and the lot's camera,
 * Bluetooth and online-pay flags. Each getter returns its field unchanged and each setter
 * overwrites it with no check or conversion. A field never set stays null for references and zero
 * for numbers. Most moments are kept twice, once as a string the field comments describe as the
 * time converted to a long and once as formatted text, and each copy has its own setter.
 */
package com.up.uparking.bll.parking.bean;

import java.util.List;

/**
 * No code here ties related fields together, so parkingStatus and parkingStatusStr, or a time and
 * its Str twin, can disagree whenever a caller updates only one of them.
 */
public class MyNowParkingContext {

	/**
	 * Identifies this order; it is a different value from parkOid further down, which the field
	 * comments describe as the park or business-area id.
	 */
	private String parkingOid;
	//停车场名称
	private String parkName;
	//停车场地址
	private String parkAddress;
	//车位编号
	private String carportNum;
	//车牌号
	private String carNum;
	//预约停车开始时间(时间转长整型)
	private String parkingBookingStartDttm;
	//预约停车开始时间（string中文格式）
	private String parkingBookingStartDttmStr;
	//预约停车结束时间（时间转长整型）
	private String parkingBookingEndDttm;
	//预约停车结束时间（string中文格式）
	private String parkingBookingEndDttmStr;
	//预约费用
	private String parkingBookingFee;
	//停车开始时间(时间转长整型)
	private String parkingInDttm;
	//停车开始时间（string中文格式）
	private String parkingInDttmStr;
	//停车结束时间（时间转长整型）
	private String parkingOutDttm;
	//停车结束时间（string中文格式）
	private String parkingOutDttmStr;
	//本次停车额度
	private String parkingParkingFee;
	//当前的订单状态（0：预约占用 1： 可开始停车 2：可结束停车）
	private int parkingStatus;
	//所有订单状态字符描述（主要）
	private String parkingStatusStr;
	//预约免费时段
	private String bookingFreeTime;
	//预约变化时长
	private String bookingChangeTime;
	//最大预约时段
	private String bookingMaxTime;
	//系统当期时间
	private String sysDttm;
	//车辆进场时间
	private String parkingInApplyDttm;
	//车辆进场时间（String）
	private String parkingInApplyDttmStr;
	//车辆出场时间
	private String parkingOutApplyDttm;
	//车辆出场时间String
	private String parkingOutApplyDttmStr;

	// 公园扩充信息
	// 商圈or公园id
	private String parkOid;
	// 进出口信息
	private List<ParkGateInfo> parkGateList;
	// 停车计费类型
	private int parkFeeType;
	// 停车首时段费用
	private String parkFirstFee;
	// 停车首时段时长
	private int parkFirstHour;
	// 停车超时每小时费用
	private String parkPerHourFee;

	// 点击入口后返回 param 赋值
	// 入口oid
	private String parkGateOidIn;
	// 入口名称
	private String parkGateNameIn;
	// 入口经度
	private double parkGateLonIn;
	// 入口纬度
	private double parkGateLatIn;

	// 点击出口后返回 param 赋值
	// 出口oid
	private String parkGateOidOut;
	// 出口名称
	private String parkGateNameOut;
	// 出口经度
	private double parkGateLonOut;
	// 出口纬度
	private double parkGateLatOut;
	// 停车类型(1为 公园 2为 商圈)
	private int parkType;

	// 是否包含摄像头(1为有 0为无)
	private int parkIsCamera;
	// 是否包含蓝牙(1为有 0为无)
	private int parkIsBluetooth;
	// 是否线上支付(1为有 0为无)
	private int parkIsPayOnline;
	// 入口蓝牙mac地址
	private String parkGateBluetoothMacIn;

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

	public String getCarportNum() {
		return carportNum;
	}

	public void setCarportNum(String carportNum) {
		this.carportNum = carportNum;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	/**
	 * Returns the booking start exactly as stored; it is a String, so a caller needing a number
	 * must parse it, and null means it was never set.
	 */
	public String getParkingBookingStartDttm() {
		return parkingBookingStartDttm;
	}

	public void setParkingBookingStartDttm(String parkingBookingStartDttm) {
		this.parkingBookingStartDttm = parkingBookingStartDttm;
	}

	public String getParkingBookingStartDttmStr() {
		return parkingBookingStartDttmStr;
	}

	/**
	 * Setting the text form leaves parkingBookingStartDttm untouched; both setters have to be
	 * called to keep the pair consistent, and the same holds for every Dttm/DttmStr pair in this
	 * bean.
	 */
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

	public String getParkingBookingFee() {
		return parkingBookingFee;
	}

	/**
	 * The booking fee is a String, so any arithmetic needs parsing first, and nothing here checks
	 * its format.
	 */
	public void setParkingBookingFee(String parkingBookingFee) {
		this.parkingBookingFee = parkingBookingFee;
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
	 * Fee for the stay itself, kept apart from parkingBookingFee so that the booking charge and
	 * the parking charge can be read separately.
	 */
	public String getParkingParkingFee() {
		return parkingParkingFee;
	}

	public void setParkingParkingFee(String parkingParkingFee) {
		this.parkingParkingFee = parkingParkingFee;
	}

	/**
	 * Returns the raw int code; nothing limits it to the documented 0, 1 or 2, and an order whose
	 * status was never set reads as 0, the same as the booking-occupied state.
	 */
	public int getParkingStatus() {
		return parkingStatus;
	}

	public void setParkingStatus(int parkingStatus) {
		this.parkingStatus = parkingStatus;
	}

	public String getParkingStatusStr() {
		return parkingStatusStr;
	}

	/**
	 * Replaces only the text description; parkingStatus is not derived from it or updated by it.
	 */
	public void setParkingStatusStr(String parkingStatusStr) {
		this.parkingStatusStr = parkingStatusStr;
	}

	/**
	 * The three booking limits (free time, change time, maximum time) are stored as strings with
	 * no unit recorded here, so callers must agree on the unit and parse them.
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
	 * A snapshot of the system time that a caller places here; the bean never refreshes it, so it
	 * grows stale if the object is held.
	 */
	public String getSysDttm() {
		return sysDttm;
	}

	public void setSysDttm(String sysDttm) {
		this.sysDttm = sysDttm;
	}

	/**
	 * The entry-application time is a separate field from parkingInDttm, so a car can have an
	 * application time without a parking start time, or the reverse.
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

	/**
	 * Same split as on the entry side: the exit-application time and parkingOutDttm are set
	 * independently.
	 */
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

	public String getParkOid() {
		return parkOid;
	}

	public void setParkOid(String parkOid) {
		this.parkOid = parkOid;
	}

	/**
	 * Returns the stored list object itself, so changes a caller makes to it appear in this bean;
	 * it is null until setParkGateList is called.
	 */
	public List<ParkGateInfo> getParkGateList() {
		return parkGateList;
	}

	/**
	 * Keeps the reference it is given rather than a copy, so later changes to the caller's list
	 * show up here.
	 */
	public void setParkGateList(List<ParkGateInfo> parkGateList) {
		this.parkGateList = parkGateList;
	}

	public String getParkingOid() {
		return parkingOid;
	}

	public void setParkingOid(String parkingOid) {
		this.parkingOid = parkingOid;
	}

	/**
	 * A plain int code for the billing type; this bean gives its values no meaning and does not
	 * check them.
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
	 * The first-period length is an int, while both fee amounts are strings.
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
	 * The entrance fields from here to setParkGateLatIn form one group that, per the field
	 * comments, is filled after an entrance is clicked; until then the id and name are null and
	 * both coordinates are 0.0.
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

	/**
	 * The exit group mirrors the entrance group and is filled separately, so an order can carry an
	 * entrance choice with no exit choice.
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
	 * Camera, Bluetooth and online-pay flags are ints using 1 for present and 0 for absent; an
	 * unset flag reads as 0 and looks the same as an explicit absent.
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
	 * Only an entrance Bluetooth MAC exists in this bean; there is no matching exit field.
	 */
	public String getParkGateBluetoothMacIn() {
		return parkGateBluetoothMacIn;
	}

	public void setParkGateBluetoothMacIn(String parkGateBluetoothMacIn) {
		this.parkGateBluetoothMacIn = parkGateBluetoothMacIn;
	}

	/**
	 * Per the field comment 1 means park and 2 means business area; an unset value reads as 0,
	 * which matches neither.
	 */
	public int getParkType() {
		return parkType;
	}

	public void setParkType(int parkType) {
		this.parkType = parkType;
	}

}
