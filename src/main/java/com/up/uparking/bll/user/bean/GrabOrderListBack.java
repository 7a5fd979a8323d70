/*
 * Response wrapper that extends StatusBack with a GrabOrderListContext under context; undeclared
 * JSON properties are ignored on read.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

@JsonIgnoreProperties(ignoreUnknown=true)
public class GrabOrderListBack extends StatusBack {

	private GrabOrderListContext context;

	public GrabOrderListContext getContext() {
		return context;
	}

	public void setContext(GrabOrderListContext context) {
		this.context = context;
	}

}
