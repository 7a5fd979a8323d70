/*
 * Extends HMatchReq with display and match details. It adds a people count, portrait, nickname and
 * phone; two flags for whether the m and t carports are the current user's; and for each side a
 * carport id and status. The t side also carries an address, coordinates and start, end and period
 * integers. Accessors use names like getmStatus and gettStart, so Jackson's default naming yields
 * the properties mStatus and tStart. Renaming them to getMStatus or getTStart would change the
 * JSON names to mstatus or tstart. Unknown JSON properties are ignored.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HMatchData extends HMatchReq{
	private int peopleCount;
	private String portrait;
	private String nickname;
	private String phone;
	/**
	 * 是否是自己的卡位
	 */
	private int mIsSelf = 0;
	/**
	 * 是否是自己调度的卡位
	 */
	private int tIsSelf = 0;
	/**
	 * The explicit no-argument constructor only calls super(). It keeps a public default
	 * constructor available for Jackson.
	 */
	public HMatchData() {super();}

	public int getPeopleCount() {
		return peopleCount;
	}
	public void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
	}
	public String getPortrait() {
		return portrait;
	}
	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPhone() {return phone;}
	public void setPhone(String phone) {this.phone = phone;}
	private String mCarportOid;
	
	private int mStatus;
	
	private String tAddress;
	
	/**
	 * The t-side coordinates are doubles defaulting to 0.0 when absent from the JSON.
	 */
	private double tLon;
	
	private double tLat;
	
	/**
	 * Start, end and period are plain ints. Nothing here checks that the start precedes the end or
	 * that the period matches their difference.
	 */
	private int tStart;
	
	private int tEnd;
	
	private int tPeriod;
	
	private String tCarportOid;
	
	private int tStatus;

	public String getmCarportOid() {
		return mCarportOid;
	}

	public void setmCarportOid(String mCarportOid) {
		this.mCarportOid = mCarportOid;
	}

	public int getmStatus() {
		return mStatus;
	}

	public void setmStatus(int mStatus) {
		this.mStatus = mStatus;
	}

	public String gettAddress() {
		return tAddress;
	}

	public void settAddress(String tAddress) {
		this.tAddress = tAddress;
	}

	public double gettLon() {
		return tLon;
	}

	public void settLon(double tLon) {
		this.tLon = tLon;
	}

	public double gettLat() {
		return tLat;
	}

	public void settLat(double tLat) {
		this.tLat = tLat;
	}

	public int gettStart() {
		return tStart;
	}

	public void settStart(int tStart) {
		this.tStart = tStart;
	}

	public int gettEnd() {
		return tEnd;
	}

	public void settEnd(int tEnd) {
		this.tEnd = tEnd;
	}

	public int gettPeriod() {
		return tPeriod;
	}

	public void settPeriod(int tPeriod) {
		this.tPeriod = tPeriod;
	}

	public String gettCarportOid() {
		return tCarportOid;
	}

	public void settCarportOid(String tCarportOid) {
		this.tCarportOid = tCarportOid;
	}

	public int gettStatus() {
		return tStatus;
	}

	public void settStatus(int tStatus) {
		this.tStatus = tStatus;
	}

	public int getmIsSelf() {
		return mIsSelf;
	}

	public void setmIsSelf(int mIsSelf) {
		this.mIsSelf = mIsSelf;
	}

	public int gettIsSelf() {
		return tIsSelf;
	}

	public void settIsSelf(int tIsSelf) {
		this.tIsSelf = tIsSelf;
	}
}
