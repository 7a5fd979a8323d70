/*
 * A Serializable summary of a parking spot or lot that combines what a map view needs
 * (coordinates, name, area, fee text, head image) with the parameters for asking for navigation
 * (lot id and start point, matching the fields of NaviInfoReq). It also carries structured fee
 * rules, a single gate id and image URL, and the full gate list. All accessors are plain reads and
 * writes, so values stay exactly as the caller set them, and an unset field is null or zero.
 */
package com.up.uparking.bll.parking.bean;

import java.io.Serializable;
import java.util.List;

public class ParkingLotBaseInfo implements Serializable {
	// 停车点经度
	private double carportLon;
	// 停车点纬度
	private double carportLat;
	// 停车点名称
	private String carportMapName;
	// 停车点地区
	private String carportStreet;
	// 停车费用信息
	private String carportFeeInfo;
	/** 请求导航的相关参数 **/
	// 商圈or公园ID
	private String parkingLotId;
	// 出发点位置 经度
	private double startLon;
	// 出发点位置 纬度
	private double startLat;
	// 出发点地址名称
	private String startName;
	// 出发点地址
	private String startAddr;
	// 停车首时段费用
	private String parkFirstFee;
	/**
	 * The first-period length and the per-hour fee use the same names and types as in
	 * MyNowParkingContext: an int for the length and a String for the fee.
	 */
	private int parkFirstHour;
	private String parkPerHourFee;
	// 停车场头图url
	private String parkHeadUrl;
	// 闸口oid
	private String parkGateOid;
	// 闸口url
	private String parkGateImgUrl;
	// 进出口信息
	private List<ParkGateInfo> parkGateList;

	public double getCarportLon() {
		return carportLon;
	}

	public void setCarportLon(double carportLon) {
		this.carportLon = carportLon;
	}

	public double getCarportLat() {
		return carportLat;
	}

	public void setCarportLat(double carportLat) {
		this.carportLat = carportLat;
	}

	public String getCarportMapName() {
		return carportMapName;
	}

	public void setCarportMapName(String carportMapName) {
		this.carportMapName = carportMapName;
	}

	public String getCarportStreet() {
		return carportStreet;
	}

	public void setCarportStreet(String carportStreet) {
		this.carportStreet = carportStreet;
	}

	/**
	 * A free-text fee description kept beside the structured parkFirstFee, parkFirstHour and
	 * parkPerHourFee; nothing here derives one from the other or keeps them consistent.
	 */
	public String getCarportFeeInfo() {
		return carportFeeInfo;
	}

	public void setCarportFeeInfo(String carportFeeInfo) {
		this.carportFeeInfo = carportFeeInfo;
	}

	/**
	 * The same lot id a navigation request needs as NaviInfoReq.parkingLotId; this class copies
	 * nothing itself.
	 */
	public String getParkingLotId() {
		return parkingLotId;
	}

	public void setParkingLotId(String parkingLotId) {
		this.parkingLotId = parkingLotId;
	}

	/**
	 * The start-point fields hold where navigation would begin; as doubles, unset coordinates read
	 * as 0.0.
	 */
	public double getStartLon() {
		return startLon;
	}

	public void setStartLon(double startLon) {
		this.startLon = startLon;
	}

	public double getStartLat() {
		return startLat;
	}

	public void setStartLat(double startLat) {
		this.startLat = startLat;
	}

	public String getStartName() {
		return startName;
	}

	public void setStartName(String startName) {
		this.startName = startName;
	}

	public String getStartAddr() {
		return startAddr;
	}

	public void setStartAddr(String startAddr) {
		this.startAddr = startAddr;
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

	/**
	 * The lot's head image URL, separate from the gate image URL below.
	 */
	public String getParkHeadUrl() {
		return parkHeadUrl;
	}

	public void setParkHeadUrl(String parkHeadUrl) {
		this.parkHeadUrl = parkHeadUrl;
	}

	/**
	 * A single gate id and image URL are kept alongside parkGateList; nothing requires them to
	 * match an entry in that list.
	 */
	public String getParkGateOid() {
		return parkGateOid;
	}

	public void setParkGateOid(String parkGateOid) {
		this.parkGateOid = parkGateOid;
	}

	public String getParkGateImgUrl() {
		return parkGateImgUrl;
	}

	public void setParkGateImgUrl(String parkGateImgUrl) {
		this.parkGateImgUrl = parkGateImgUrl;
	}

	/**
	 * Returns the stored list itself, which is null until it has been set, so changes a caller
	 * makes to it affect this object.
	 */
	public List<ParkGateInfo> getParkGateList() {
		return parkGateList;
	}

	/**
	 * Keeps the caller's list reference rather than a copy.
	 */
	public void setParkGateList(List<ParkGateInfo> parkGateList) {
		this.parkGateList = parkGateList;
	}
}
