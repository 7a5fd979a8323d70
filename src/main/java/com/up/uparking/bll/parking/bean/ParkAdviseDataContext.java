/*
 * The payload of a parking-advice response: a list of ParkErrorType entries and a hint text.
 * Unknown JSON properties are ignored during Jackson deserialization, and the list is kept by
 * reference, not copied.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkAdviseDataContext {
	private List<ParkErrorType> errorType;
	private String hintText;

	public List<ParkErrorType> getErrorType() {
		return errorType;
	}

	public void setErrorType(List<ParkErrorType> errorType) {
		this.errorType = errorType;
	}

	public String getHintText() {
		return hintText;
	}

	public void setHintText(String hintText) {
		this.hintText = hintText;
	}
}
