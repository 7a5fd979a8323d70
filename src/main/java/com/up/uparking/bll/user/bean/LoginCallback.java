/*
 * Login response that extends StatusBack and carries a TokenContext under context; unknown JSON
 * properties are skipped on read.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 向客户端返回登陆结果信息
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class LoginCallback extends StatusBack {
	private TokenContext context;

	public TokenContext getContext() {
		return context;
	}

	public void setContext(TokenContext context) {
		this.context = context;
	}
}
