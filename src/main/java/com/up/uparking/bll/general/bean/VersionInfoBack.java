/*
 * Parsed reply to the new-version check: StatusBack's code decides success, and context carries
 * the version numbers, description, download URL and OS type. Unknown JSON fields are skipped.
 */
package com.up.uparking.bll.general.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionInfoBack extends StatusBack {
	private VersionInfoContext context = null;

	/**
	 * @return the context
	 */
	public VersionInfoContext getContext() {
		return context;
	}

	/**
	 * @param context
	 *            the context to set
	 */
	public void setContext(VersionInfoContext context) {
		this.context = context;
	}

}
