/*
 * Parsed reply to the about-info request: StatusBack supplies the result code and message, and
 * context holds the payload, which is null until set. Unknown JSON fields are ignored.
 */
package com.up.uparking.bll.general.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AboutInfoBack extends StatusBack{
	private AboutInfoContext context = null;

	/**
	 * @return the context
	 */
	public AboutInfoContext getContext() {
		return context;
	}

	/**
	 * @param context the context to set
	 */
	public void setContext(AboutInfoContext context) {
		this.context = context;
	}
	
}
