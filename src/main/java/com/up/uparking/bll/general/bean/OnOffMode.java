/*
 * Two-state switch used for each option in SettingMode.
 */
package com.up.uparking.bll.general.bean;

public enum OnOffMode {
	OFF_MODE,
	ON_MODE
}
