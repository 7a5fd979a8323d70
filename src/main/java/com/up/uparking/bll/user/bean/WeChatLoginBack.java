/*
 * Response bean pairing the StatusBack fields with a WeChatLoginContext under getContext;
 * unrecognised JSON properties are ignored during deserialization.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * desc   : 微信授权登录返回
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WeChatLoginBack extends StatusBack {
	private WeChatLoginContext context;

	public WeChatLoginContext getContext() {
		return context;
	}

	public void setContext(WeChatLoginContext context) {
		this.context = context;
	}
}
