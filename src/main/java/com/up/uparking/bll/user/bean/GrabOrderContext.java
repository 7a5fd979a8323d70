/*
 * Carries the details of one grabbed order as pushed to the side that issued it. These are the
 * order and user ids; the accept, cancel and free-period times; the status; the grabbing driver's
 * name, avatar and phone; the space's coordinates and address; and the fee texts. It is a
 * Jackson-bound bean with only getters and setters. No field is derived from another, and each
 * raw/Str pair must be filled separately by the caller. Unknown JSON properties are ignored.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 商家下发订单提示推送
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class GrabOrderContext {

	/**
	 * The order id is a String. It is the key that ties this push to the order that
	 * dispatchUserOid created and grabUserOid accepted.
	 */
	private String orderOid;
	private String dispatchUserOid;
	private String grabUserOid;
	/**
	 * The accept time is held twice: the raw value and a display string. Both are plain Strings
	 * with no parsing or format check here.
	 */
	private String orderDispatchDttm;//接单时间
	private String orderDispatchDttmStr;//接单时间
	/**
	 * The cancel-time pair is declared display-first, unlike the others. Jackson matches by name,
	 * so this order does not affect binding. Either value may stay null for orders that were never
	 * cancelled.
	 */
	private String orderCancelDttmStr;
	private String orderCancelDttm;
	/**
	 * The start and end of the free period are opaque Strings, and nothing here checks that the
	 * start precedes the end.
	 */
	private String orderInDttm;//免费开始
	private String orderInDttmStr;//免费开始
	private String orderOutDttm;//免费结束
	private String orderOutDttmStr;//免费结束
	/**
	 * The numeric status and its text in the next field are independent setters, so a caller
	 * changing the status must update both to keep them in step.
	 */
	private int orderStatus;//订单状态编号
	private String orderStatusStr;//订单状态
	private String grabUserName;  //司机名字
	private String grabUserFace;  //司机头像
	private String grabUserPhone; //司机电话
	/**
	 * Latitude and longitude are doubles defaulting to 0.0 when absent from the JSON, which is
	 * indistinguishable from a real 0,0 point.
	 */
	private double parkLat;
	private double parkLon;
	private String parkAddress;  //现在车位地址
	/**
	 * Both fee components are Strings, so no arithmetic happens here. Their format is whatever the
	 * filler supplies.
	 */
	private String grabFirstFee;
	private String grabPerHourFee;
	/**
	 * The combined fee text is stored separately and is not built from grabFirstFee and
	 * grabPerHourFee in this class.
	 */
	private String parkFeeStr;

	public String getOrderOid() {
		return orderOid;
	}

	public void setOrderOid(String orderOid) {
		this.orderOid = orderOid;
	}

	public String getDispatchUserOid() {
		return dispatchUserOid;
	}

	public void setDispatchUserOid(String dispatchUserOid) {
		this.dispatchUserOid = dispatchUserOid;
	}

	public String getGrabUserOid() {
		return grabUserOid;
	}

	public void setGrabUserOid(String grabUserOid) {
		this.grabUserOid = grabUserOid;
	}

	public String getOrderDispatchDttm() {
		return orderDispatchDttm;
	}

	public void setOrderDispatchDttm(String orderDispatchDttm) {
		this.orderDispatchDttm = orderDispatchDttm;
	}

	public String getOrderDispatchDttmStr() {
		return orderDispatchDttmStr;
	}

	public void setOrderDispatchDttmStr(String orderDispatchDttmStr) {
		this.orderDispatchDttmStr = orderDispatchDttmStr;
	}

	public String getOrderCancelDttm() {
		return orderCancelDttm;
	}

	public void setOrderCancelDttm(String orderCancelDttm) {
		this.orderCancelDttm = orderCancelDttm;
	}

	public String getOrderCancelDttmStr() {
		return orderCancelDttmStr;
	}

	public void setOrderCancelDttmStr(String orderCancelDttmStr) {
		this.orderCancelDttmStr = orderCancelDttmStr;
	}

	public String getOrderInDttm() {
		return orderInDttm;
	}

	public void setOrderInDttm(String orderInDttm) {
		this.orderInDttm = orderInDttm;
	}

	public String getOrderInDttmStr() {
		return orderInDttmStr;
	}

	public void setOrderInDttmStr(String orderInDttmStr) {
		this.orderInDttmStr = orderInDttmStr;
	}

	public String getOrderOutDttm() {
		return orderOutDttm;
	}

	public void setOrderOutDttm(String orderOutDttm) {
		this.orderOutDttm = orderOutDttm;
	}

	public String getOrderOutDttmStr() {
		return orderOutDttmStr;
	}

	public void setOrderOutDttmStr(String orderOutDttmStr) {
		this.orderOutDttmStr = orderOutDttmStr;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderStatusStr() {
		return orderStatusStr;
	}

	public void setOrderStatusStr(String orderStatusStr) {
		this.orderStatusStr = orderStatusStr;
	}

	public String getGrabUserName() {
		return grabUserName;
	}

	public void setGrabUserName(String grabUserName) {
		this.grabUserName = grabUserName;
	}

	public String getGrabUserFace() {
		return grabUserFace;
	}

	public void setGrabUserFace(String grabUserFace) {
		this.grabUserFace = grabUserFace;
	}

	public String getGrabUserPhone() {
		return grabUserPhone;
	}

	public void setGrabUserPhone(String grabUserPhone) {
		this.grabUserPhone = grabUserPhone;
	}

	public double getParkLat() {
		return parkLat;
	}

	public void setParkLat(double parkLat) {
		this.parkLat = parkLat;
	}

	public double getParkLon() {
		return parkLon;
	}

	public void setParkLon(double parkLon) {
		this.parkLon = parkLon;
	}

	public String getParkAddress() {
		return parkAddress;
	}

	public void setParkAddress(String parkAddress) {
		this.parkAddress = parkAddress;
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

	public String getParkFeeStr() {
		return parkFeeStr;
	}

	public void setParkFeeStr(String parkFeeStr) {
		this.parkFeeStr = parkFeeStr;
	}
}
