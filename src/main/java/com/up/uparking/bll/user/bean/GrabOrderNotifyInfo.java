/*
 * Describes a grab-order notification. It carries the order id, the id, name, avatar and phone of
 * both the ordering user and the grabbing driver, several timestamps, fee terms and the order
 * status. The class is both Jackson-bound and Serializable, so it can travel as JSON or through
 * Java serialization. No serialVersionUID is declared, so the JVM computes one from the class's
 * shape. Adding, removing or retyping a field therefore changes that id, and previously serialized
 * instances will no longer deserialize. The timestamps mix types, which callers must respect when
 * filling the bean.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 抢单通知
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class GrabOrderNotifyInfo implements Serializable{

	/**
	 * The order id links this notice to the order. The two user-id fields name the user who placed
	 * the order and the user who grabbed it.
	 */
	private String orderOid;

	private String dispatchUserOid;

	private String dispatchUserName;  //下单人名字

	private String dispatchUserFace;  //下单人头像

	private String dispatchUserPhone; //下单人电话

	private String grabUserOid;

	private String grabUserName;  //司机名字

	private String grabUserFace;  //司机头像

	private String grabUserPhone; //司机电话

	/**
	 * The pay, accept and cancel times are doubles, so they travel as JSON numbers, while the
	 * free-period times below are Strings. Their units are not fixed by this class.
	 */
	private double orderPayDttm;
	private double orderDispatchDttm;//接单时间
	/**
	 * The free-start time is a String here even though the accept time above is numeric.
	 */
	private String orderInDttm;//免费开始

	/**
	 * The display form of the accept time pairs with the numeric orderDispatchDttm above rather
	 * than with a raw String.
	 */
	private String orderDispatchDttmStr;//接单时间
	private String orderInDttmStr;//免费开始
	private String orderOutDttm;//免费结束
	private String orderOutDttmStr;//免费结束
	/**
	 * The first-period price, its duration and the overtime fee are all Strings. Nothing here
	 * relates grabFirstHour to grabFirstFee or does fee arithmetic.
	 */
	private String grabFirstFee;			//首价格
	private String grabFirstHour;			//首时间
	private String grabPerHourFee;  //超时费
	/**
	 * The cancel time is numeric like the pay time and defaults to 0.0 when the order was never
	 * cancelled.
	 */
	private double orderCancelDttm;

	/**
	 * The status code and its text in the next field are set independently, and nothing keeps them
	 * in agreement.
	 */
	private int orderStatus;//订单状态编号
	private String orderStatusStr;//订单状态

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

	public double getOrderCancelDttm() {
		return orderCancelDttm;
	}

	/**
	 * The setter just stores the value; the blank line before the closing brace has no effect.
	 */
	public void setOrderCancelDttm(double orderCancelDttm) {
		this.orderCancelDttm = orderCancelDttm;

	}

	public double getOrderDispatchDttm() {
		return orderDispatchDttm;
	}

	public void setOrderDispatchDttm(double orderDispatchDttm) {
		this.orderDispatchDttm = orderDispatchDttm;
	}





	public double getOrderPayDttm() {
		return orderPayDttm;
	}

	public void setOrderPayDttm(double orderPayDttm) {
		this.orderPayDttm = orderPayDttm;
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

	public String getOrderInDttm() {
		return orderInDttm;
	}

	public void setOrderInDttm(String orderInDttm) {
		this.orderInDttm = orderInDttm;
	}

	public String getGrabUserOid() {
		return grabUserOid;
	}

	public void setGrabUserOid(String grabUserOid) {
		this.grabUserOid = grabUserOid;
	}

	public String getDispatchUserName() {
		return dispatchUserName;
	}

	public void setDispatchUserName(String dispatchUserName) {
		this.dispatchUserName = dispatchUserName;
	}

	public String getDispatchUserFace() {
		return dispatchUserFace;
	}

	public void setDispatchUserFace(String dispatchUserFace) {
		this.dispatchUserFace = dispatchUserFace;
	}

	public String getGrabFirstHour() {
		return grabFirstHour;
	}

	public void setGrabFirstHour(String grabFirstHour) {
		this.grabFirstHour = grabFirstHour;
	}

	public String getGrabPerHourFee() {
		return grabPerHourFee;
	}

	public void setGrabPerHourFee(String grabPerHourFee) {
		this.grabPerHourFee = grabPerHourFee;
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

	public String getGrabFirstFee() {
		return grabFirstFee;
	}

	public void setGrabFirstFee(String grabFirstFee) {
		this.grabFirstFee = grabFirstFee;
	}

	public String getGrabUserName() {
		return grabUserName;
	}

	public void setGrabUserName(String grabUserName) {
		this.grabUserName = grabUserName;
	}

	public String getDispatchUserPhone() {
		return dispatchUserPhone;
	}

	public void setDispatchUserPhone(String dispatchUserPhone) {
		this.dispatchUserPhone = dispatchUserPhone;
	}

	public String getOrderOutDttm() {
		return orderOutDttm;
	}

	public void setOrderOutDttm(String orderOutDttm) {
		this.orderOutDttm = orderOutDttm;
	}

	public String getOrderDispatchDttmStr() {
		return orderDispatchDttmStr;
	}

	public void setOrderDispatchDttmStr(String orderDispatchDttmStr) {
		this.orderDispatchDttmStr = orderDispatchDttmStr;
	}

	public String getOrderOutDttmStr() {
		return orderOutDttmStr;
	}

	public void setOrderOutDttmStr(String orderOutDttmStr) {
		this.orderOutDttmStr = orderOutDttmStr;
	}

	public String getOrderInDttmStr() {
		return orderInDttmStr;
	}

	public void setOrderInDttmStr(String orderInDttmStr) {
		this.orderInDttmStr = orderInDttmStr;
	}
}
