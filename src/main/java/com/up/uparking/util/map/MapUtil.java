/*
 * Gathers small static map helpers built on the AMap SDK: straight-line distance between LatLng
 * points, a 10 to 1000 metre plausibility check, map scale, logo placement, a satellite count from
 * GpsStatus, and number formatting for distances, speeds and two-decimal strings. The methods are
 * independent; the only shared state is the last UiSettings fetched by setLogo and the
 * metres-per-kilometre constant used by miletoKm.
 */
package com.up.uparking.util.map;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 地图util
 * 
 */
public class MapUtil {

	private static UiSettings mUiSettings;
	static double metersPerKm = 1000.0d;


	/**
	 * 计算两个经纬度之间的直线距离
	 * 
	 * @param start
	 * @param end
	 * @return 两个经纬度之间的直线距离
	 */
	public static float calculateDistance(LatLng start, LatLng end) {
		// A null endpoint yields 0 rather than an exception, so a result of 0 can mean either no
		// data or identical points.
		if (start == null || end == null) {
			return 0;
		}
		float distance = AMapUtils.calculateLineDistance(start, end);
		return distance;
	}

	/**
	 * start and end must not be null, because their fields are read before any check.
	 */
	public static boolean calculateDistances(LatLng start, LatLng end) {
		LatLng starts = new LatLng(start.latitude, start.longitude);
		LatLng ends = new LatLng(end.latitude, end.longitude);
		// Both latitude and longitude must differ; a move along one axis only, such as the same
		// latitude with a different longitude, returns false.
		if (start.latitude != end.latitude && start.longitude != end.longitude) {
			float distance = AMapUtils.calculateLineDistance(starts, ends);
			// Accepts only distances from 10 to 1000 metres inclusive; for example, 9.5 m or 1200
			// m gives false.
			if (distance < 10 || distance > 1000) {
				return false;
			}
			return true;
		} else {
			return false;
		}

	}

	public static float scale(AMap aMap) {
		float scale = aMap.getScalePerPixel();
		return scale;
	}

	public static void setLogo(AMap aMap, int sets) {
		mUiSettings = aMap.getUiSettings();
		// 0, 1 and 2 select bottom-left, bottom-centre and bottom-right; any other value leaves
		// the logo where it was.
		if (sets == 0) {
			// 地图logo显示在左下方
			mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
		} else {
			if (1 == sets) {
				// 地图logo显示在底部中间
				mUiSettings
						.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_CENTER);
			} else {
				if (2 == sets) {
					// 地图logo显示在右下方
					mUiSettings
							.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);

				}
			}
		}

	}

	static String toStr(double param) {
		String param1 = "00:00";
		// Exactly 0 returns the literal 00:00 rather than 0.00; any other value is rounded half-up
		// to two decimals, so 1.005 gives 1.01.
		if (0 == param) {
			return param1;
		}
		java.math.BigDecimal b = java.math.BigDecimal.valueOf(param);
		param1 = String.valueOf(b.setScale(2, java.math.BigDecimal.ROUND_HALF_UP));
		return param1;
	}

	public static int GetGPSStatus(int i, GpsStatus gpsStatus) {
		List<GpsSatellite> numSatelliteList = new ArrayList<>();
		// 获取GPS卫星状态
		if (gpsStatus == null) {
			return 0;
		} else if (i == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
			// 取得最大的卫星数
			int maxSatellites = gpsStatus.getMaxSatellites();
			// 创建一个迭代器保存所有卫星
			Iterator<GpsSatellite> it = gpsStatus.getSatellites().iterator();
			int count = 0;
			numSatelliteList.clear();
			// Collects at most maxSatellites + 1 satellites, because count starts at 0 and the
			// test is <=.
			while (it.hasNext() && count <= maxSatellites) {
				numSatelliteList.add(it.next());
				count++;
			}
		} else {
			return 0;
		}
		return numSatelliteList.size();
	}

	/**
	 * 米转换为公里，保留两位小数（直接舍去）
	 * 
	 * @param distance
	 * @return
	 */
	public static String miletoKm(double distance) {
		// Truncates rather than rounds; for example, 1999 m gives 1.99.
		double distances = distance / metersPerKm;
		java.math.BigDecimal b = java.math.BigDecimal.valueOf(distances);
		String text = String.valueOf(String.valueOf(b.setScale(2, java.math.BigDecimal.ROUND_DOWN)));
		return text;
	}

	/**
	 * @param distance
	 *            total distances
	 * @param time
	 *            total time
	 * @return
	 */
	public static double highestSpeed(double distance, double time) {
		// Converts metres and seconds to km/h; for example, 1500 m over 300 s gives 1.5 /
		// (300/3600), about 18. A time of 0 gives Infinity or NaN rather than an exception.
		double high = distance / 1000;
		double timeHig = time / 3600;
		double speed = high / timeHig;
		return speed;
	}


}
