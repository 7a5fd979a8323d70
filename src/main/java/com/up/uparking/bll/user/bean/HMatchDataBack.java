/*
 * Response wrapper that extends StatusBack with an HMatchDataContext under context; undeclared
 * JSON properties are skipped.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

@JsonIgnoreProperties(ignoreUnknown=true)
public class HMatchDataBack extends StatusBack {

	private HMatchDataContext context;

	public HMatchDataContext getContext() {
		return context;
	}

	public void setContext(HMatchDataContext context) {
		this.context = context;
	}
}
