/*
 * Response wrapper that extends StatusBack and adds a FilterParkinglotContext payload under the
 * JSON property context.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

@JsonIgnoreProperties(ignoreUnknown=true)
public class FilterParkinglotBack extends StatusBack {

	private FilterParkinglotContext context;

	public FilterParkinglotContext getContext() {
		return context;
	}

	public void setContext(FilterParkinglotContext context) {
		this.context = context;
	}
}
