/*
 * Input for a navigation request: a start point given by coordinates, name and address, a
 * destination park or business area given the same way plus its id, and the requesting user's id.
 * The fields are set independently through plain setters with no validation, so callers decide
 * which ones must be present.
 */
package com.up.uparking.bll.parking.bean;

public class NaviInfoReq {
	// 出发点位置 经度
	private double startLon;
	// 出发点位置 纬度
	private double startLat;
	// 出发点地址名称
	private String startName;
	// 出发点地址
	private String startAddr;
	// 商圈或停车场经度
	private double parkingLotLon;
	// 商圈或停车场纬度
	private double parkingLotLat;
	// 商圈或停车场名称
	private String parkingLotName;
	// 商圈或停车场地址
	private String parkingLotAddr;
	// 商圈或停车场id
	private String parkingLotId;

	// 用户id
	private String userOid;

	/**
	 * The four coordinates are primitive doubles, so an unset coordinate reads as 0.0 and cannot
	 * be told apart from a real zero value.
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

	public double getParkingLotLon() {
		return parkingLotLon;
	}

	public void setParkingLotLon(double parkingLotLon) {
		this.parkingLotLon = parkingLotLon;
	}

	public double getParkingLotLat() {
		return parkingLotLat;
	}

	public void setParkingLotLat(double parkingLotLat) {
		this.parkingLotLat = parkingLotLat;
	}

	public String getParkingLotName() {
		return parkingLotName;
	}

	public void setParkingLotName(String parkingLotName) {
		this.parkingLotName = parkingLotName;
	}

	public String getParkingLotAddr() {
		return parkingLotAddr;
	}

	public void setParkingLotAddr(String parkingLotAddr) {
		this.parkingLotAddr = parkingLotAddr;
	}

	/**
	 * The destination id is a String and stays null if never set; the name, address and
	 * coordinates are not checked against it.
	 */
	public String getParkingLotId() {
		return parkingLotId;
	}

	public void setParkingLotId(String parkingLotId) {
		this.parkingLotId = parkingLotId;
	}

	/**
	 * The requesting user's id travels in the same object as the route data.
	 */
	public String getUserOid() {
		return userOid;
	}

	public void setUserOid(String userOid) {
		this.userOid = userOid;
	}
}
