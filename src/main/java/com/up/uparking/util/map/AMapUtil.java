/*
 * Static, stateless helpers for the map code. They convert LatLonPoint search results to LatLng
 * map points, either one at a time or as a whole list. They also format metres and seconds as
 * short Chinese labels.
 */
package com.up.uparking.util.map;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图工具：坐标转换、距离和时间的友好显示
 */
public class AMapUtil {

	/**
	 * 判断字符串是否为null或只有空白
	 */
	public static boolean IsEmptyOrNullString(String s) {
		return (s == null) || (s.trim().length() == 0);
	}

	/**
	 * 把LatLonPoint对象转化为LatLng对象
	 */
	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		// A null point gives null, so a converted list can hold null entries.
		if (latLonPoint == null) {
			return null;
		}
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}

	/**
	 * 把LatLonPoint集合转化为LatLng集合
	 */
	public static ArrayList<LatLng> convertArrList(List<LatLonPoint> shapes) {
		ArrayList<LatLng> lineShapes = new ArrayList<LatLng>();
		// A null list gives an empty list rather than null; null elements pass through as null
		// entries.
		if (shapes == null) {
			return lineShapes;
		}
		for (LatLonPoint point : shapes) {
			lineShapes.add(convertToLatLng(point));
		}
		return lineShapes;
	}

	/**
	 * 距离（米）的友好显示：不足1公里显示米，如"850米"；
	 * 1到10公里保留一位小数，如"1.5公里"；10公里以上取整，如"23公里"
	 */
	public static String getFriendlyLength(int lenMeter) {
		// From 10 km up, the value is truncated to whole kilometres: 23999 gives "23公里".
		if (lenMeter >= 10000) {
			return (lenMeter / 1000) + "公里";
		}
		if (lenMeter >= 1000) {
			// Counts whole hundreds of metres, truncating: 1549 gives 15 and "1.5公里", while 2000
			// gives 20 and "2公里" without ".0".
			int tenths = lenMeter / 100;
			return (tenths % 10 == 0) ? (tenths / 10) + "公里" : (tenths / 10) + "." + (tenths % 10) + "公里";
		}
		return lenMeter + "米";
	}

	/**
	 * 时间（秒）的友好显示：如"45秒"、"12分钟"、"1小时5分钟"
	 */
	public static String getFriendlyTime(int second) {
		if (second >= 3600) {
			int hour = second / 3600;
			// 3725 seconds gives 1 hour and 125 / 60 = 2 minutes, "1小时2分钟"; leftover seconds are
			// dropped, and exactly 3600 gives "1小时".
			int minute = (second % 3600) / 60;
			return minute == 0 ? hour + "小时" : hour + "小时" + minute + "分钟";
		}
		if (second >= 60) {
			return (second / 60) + "分钟";
		}
		// Values under 60, including negative ones, are shown as seconds.
		return second + "秒";
	}
}
