/*
 * Response bean pairing the StatusBack fields with a UseCouponsListContext that holds the usable
 * coupons list; Jackson ignores JSON properties it has no field for.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * desc   : 我能使用的优惠券列表返回
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UseCouponsListBack extends StatusBack {
	private UseCouponsListContext context;

	public UseCouponsListContext getContext() {
		return context;
	}

	public void setContext(UseCouponsListContext context) {
		this.context = context;
	}
}
