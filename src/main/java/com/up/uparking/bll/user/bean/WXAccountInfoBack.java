/*
 * Response bean that carries a WXAccountInfoContext next to the StatusBack fields; Jackson skips
 * unknown JSON properties instead of failing on them.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * desc   : 微信账号信息返回
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WXAccountInfoBack extends StatusBack {
	private WXAccountInfoContext context;

	public WXAccountInfoContext getContext() {
		return context;
	}

	public void setContext(WXAccountInfoContext context) {
		this.context = context;
	}
}
