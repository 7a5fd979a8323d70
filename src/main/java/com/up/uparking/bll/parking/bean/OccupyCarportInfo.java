/*
 * A Serializable pair of strings for one carport, its id and its number; it is the element type of
 * OccupyCarportListContext.carportList.
 */
package com.up.uparking.bll.parking.bean;

import java.io.Serializable;

public class OccupyCarportInfo implements Serializable {
	private String carportId;
	private String carportNumber;
	
	public String getCarportId() {
		return carportId;
	}

	public void setCarportId(String carportId) {
		this.carportId = carportId;
	}

	public String getCarportNumber() {
		return carportNumber;
	}

	public void setCarportNumber(String carportNumber) {
		this.carportNumber = carportNumber;
	}
}
