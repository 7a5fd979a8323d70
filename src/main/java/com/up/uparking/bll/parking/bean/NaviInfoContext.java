/*
 * Carries only the navigation id returned inside a NaviInfoBack response.
 */
package com.up.uparking.bll.parking.bean;

public class NaviInfoContext {
	// 导航id
	private String naviId;

	public String getNaviId() {
		return naviId;
	}

	public void setNaviId(String naviId) {
		this.naviId = naviId;
	}
}
