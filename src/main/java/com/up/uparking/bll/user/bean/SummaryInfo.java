/*
 * Response bean that adds a SummaryContext, reached through getContext, to what StatusBack
 * carries; unknown JSON properties are ignored when it is read.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 汇总信息实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SummaryInfo extends StatusBack {
	private SummaryContext context;

	public SummaryContext getContext() {
		return context;
	}

	public void setContext(SummaryContext context) {
		this.context = context;
	}
}
