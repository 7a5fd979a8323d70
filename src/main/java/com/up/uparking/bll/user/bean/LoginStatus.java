package com.up.uparking.bll.user.bean;

/**
 * 登录状态
 */
public enum LoginStatus {
	/**
	 * error user
	 */
	ERROR_USER,
	/**
	 * complete user
	 */
	COMPLETE_USER,
	/**
	 * uncomplete info
	 */
	UNCOMPLETE_INFO_OPEN,
	/**
	 * 货车/小区车位/私有车位解绑
	 * 老司机解绑
	 */
	UNJOIN_USER
}
