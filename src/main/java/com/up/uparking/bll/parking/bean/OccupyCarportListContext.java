/*
 * Holds the list of OccupyCarportInfo entries for an occupied-carport response; the list is stored
 * and returned as the same reference.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Unknown JSON properties are ignored instead of failing Jackson deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OccupyCarportListContext {
	private List<OccupyCarportInfo> carportList;

	public List<OccupyCarportInfo> getCarportList() {
		return carportList;
	}

	public void setCarportList(List<OccupyCarportInfo> carportList) {
		this.carportList = carportList;
	}
}
