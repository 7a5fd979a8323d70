/*
 * Response bean adding a UserContext, reached through getContext, to the StatusBack fields; JSON
 * properties with no matching field are ignored when it is read.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 用户详情实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo extends StatusBack {
	private UserContext context;

	public UserContext getContext() {
		return context;
	}

	public void setContext(UserContext context) {
		this.context = context;
	}
}
