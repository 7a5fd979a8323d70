/*
 * A response wrapper that adds an OccupyCarportListContext, holding the carport list, to what
 * StatusBack carries.
 */
package com.up.uparking.bll.parking.bean;

import com.up.common.base.StatusBack;

public class OccupyCarportListBack extends StatusBack {
	private OccupyCarportListContext context;

	public OccupyCarportListContext getContext() {
		return context;
	}

	public void setContext(OccupyCarportListContext context) {
		this.context = context;
	}
}
