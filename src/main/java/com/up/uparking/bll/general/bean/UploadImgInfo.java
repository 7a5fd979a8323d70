/*
 * Parsed reply to an image upload: StatusBack carries the code and message, and context holds the
 * file URL the server returns. Extra JSON fields are ignored.
 */
package com.up.uparking.bll.general.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadImgInfo extends StatusBack{

	private UploadImgInfoContext context = null;

	/**
	 * @return the context
	 */
	public UploadImgInfoContext getContext() {
		return context;
	}

	public void setContext(UploadImgInfoContext context) {
		this.context = context;
	}

	

}
