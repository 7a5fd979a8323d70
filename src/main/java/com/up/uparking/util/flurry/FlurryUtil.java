/*
 * Wraps analytics session and event calls, each guarded by the static NetRequestURL.isFlurryEnable
 * flag; when it is false every method returns at once. When it is true, the event overloads only
 * build a local map of extras inside a try that catches any Throwable, so no failure reaches the
 * caller.
 */
package com.up.uparking.util.flurry;

import android.content.Context;

import com.up.uparking.config.NetRequestURL;

import java.util.HashMap;
import java.util.Map;

public class FlurryUtil {

	/**
	 * 统计应用 flurry, 启用
	 */
	public static void onStartSession(Context ctx) {
		if (NetRequestURL.isFlurryEnable) {
		}
	}

	/**
	 * 统计应用 flurry, 禁用
	 */
	public static void onEndSession(Context ctx) {
		if (NetRequestURL.isFlurryEnable) {
		}
	}

	public static void onEvent(String eventResume) {
		if (NetRequestURL.isFlurryEnable) {
			try {
				HashMap<String, String> extras = new HashMap<String, String>();
			} catch (Throwable e) {
			}
		}

	}
	public static void onEventUseMap(String eventResume,Map<String, String> extras) {
		if (NetRequestURL.isFlurryEnable) {
		}

	}
	public static void onEvent(String locationKey, String locationValue) {
		if (NetRequestURL.isFlurryEnable) {
			try {
				Map<String, String> extras = new HashMap<String, String>();
				extras.put(locationKey, locationValue);
			} catch (Throwable e) {
			}
		}

	}

	public static void onEvent(String eventResume, String locationKey,
			String locationValue) {
		if (NetRequestURL.isFlurryEnable) {
			try {
				Map<String, String> extras = new HashMap<String, String>();
				extras.put(locationKey, locationValue);
			} catch (Throwable e) {
			}

		}
	}

}
