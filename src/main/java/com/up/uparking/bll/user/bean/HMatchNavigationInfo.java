/*
 * Holds the navigation target for a grab notification: the grabbing user's space address and its
 * latitude and longitude as doubles. It is Serializable and Jackson-bound, with gettAddress-style
 * accessors mapping to tAddress.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 抢单通知（导航信息）
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class HMatchNavigationInfo implements Serializable{

	private String tAddress; //抢单人车位地址

	private double tLat;
	
	private double tLon;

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
}
