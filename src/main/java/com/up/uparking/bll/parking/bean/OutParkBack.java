/*
 * A response wrapper that attaches an OutParkBackContext to the StatusBack fields.
 */
package com.up.uparking.bll.parking.bean;

import com.up.common.base.StatusBack;

public class OutParkBack extends StatusBack {
	private OutParkBackContext context;

	public OutParkBackContext getContext() {
		return context;
	}

	public void setContext(OutParkBackContext context) {
		this.context = context;
	}
}
