/*
 * Holds four settings, each an OnOffMode switch, with plain getters and setters. No field has a
 * default, so every option reads as null until its setter runs.
 */
package com.up.uparking.bll.general.bean;

public class SettingMode {
	private OnOffMode tone;
	
	private OnOffMode night;
	
	private OnOffMode light;
	
	private OnOffMode lockShow;

	public OnOffMode getTone() {
		return tone;
	}

	public void setTone(OnOffMode tone) {
		this.tone = tone;
	}

	public OnOffMode getNight() {
		return night;
	}

	public void setNight(OnOffMode night) {
		this.night = night;
	}

	public OnOffMode getLight() {
		return light;
	}

	public void setLight(OnOffMode light) {
		this.light = light;
	}

	public OnOffMode getLockShow() {
		return lockShow;
	}

	public void setLockShow(OnOffMode lockShow) {
		this.lockShow = lockShow;
	}
	
}
