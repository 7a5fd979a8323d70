/*
 * Response wrapper that extends StatusBack with a GrabOrderContext under context; unknown JSON
 * properties are skipped when reading.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

@JsonIgnoreProperties(ignoreUnknown=true)
public class GrabOrderBack extends StatusBack {

	private GrabOrderContext context;

	public GrabOrderContext getContext() {
		return context;
	}

	public void setContext(GrabOrderContext context) {
		this.context = context;
	}

}
