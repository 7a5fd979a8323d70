/*
 * A response wrapper that pairs StatusBack with a ParkDetailContext.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * Jackson ignores any unknown JSON properties instead of throwing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkDetailBack extends StatusBack {
	private ParkDetailContext context;

	public ParkDetailContext getContext() {
		return context;
	}

	public void setContext(ParkDetailContext context) {
		this.context = context;
	}
}
