/*
 * Wraps the list of UseCouponsInfo items held by a UseCouponsListBack; the list stays null until
 * it is set or deserialized, and unknown JSON properties are skipped.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * desc   : 我能使用的优惠券列表内容
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UseCouponsListContext {
	private List<UseCouponsInfo> list;

	public List<UseCouponsInfo> getList() {
		return list;
	}

	public void setList(List<UseCouponsInfo> list) {
		this.list = list;
	}
}
