/*
 * A response wrapper that adds a ParkAdviseDataContext to StatusBack.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * Extra JSON properties are skipped rather than causing Jackson deserialization to fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkAdviseDataBack extends StatusBack {
	private ParkAdviseDataContext context;

	public ParkAdviseDataContext getContext() {
		return context;
	}

	public void setContext(ParkAdviseDataContext context) {
		this.context = context;
	}
}
