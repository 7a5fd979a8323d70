/*
 * Wraps a navigation response, adding a NaviInfoContext with the navigation id to whatever
 * StatusBack itself carries.
 */
package com.up.uparking.bll.parking.bean;

import com.up.common.base.StatusBack;

public class NaviInfoBack extends StatusBack {

	private NaviInfoContext context;

	public NaviInfoContext getContext() {
		return context;
	}

	public void setContext(NaviInfoContext context) {
		this.context = context;
	}
}
