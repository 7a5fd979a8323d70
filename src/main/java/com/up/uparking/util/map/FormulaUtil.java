/*
 * Static helpers for fitness and map math: calorie estimates, great-circle distances on a 6371 km
 * sphere, metre-to-degree offsets, speeds in km/h, and unit conversions returned as strings
 * truncated to n decimal places. getList turns stored "longitude,latitude" strings into a
 * LatLngModel of points plus a bounding corner pair.
 */
package com.up.uparking.util.map;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 类名称 :FormulaUtil 
 * 功能描述 : 各种公式统一工具类
 */
public class FormulaUtil {
	
	/** 地球半径（m） */
	private static final double EARTH_RADIUS = 6371000;
	
	static double r = 1000.0;	/* 米换算为公里的单位 */
	/* 热量消耗的标准 */
	private static final double INV_K_KG_CAL_KM_MIN = 913.0661196;
	/* 步行运动中每分钟走 3.6km 或 50 步 算做散步 */
	private static final double RECKON_WALK_KM_MIN = 5d;
	/* 散步中 1步的步幅为 0.5m */
	private static final double RECKON_WALK_ONE_STEP = 0.5d;

	/**
	 * 散步类型运动热量计算
	 * 
	 * @param stepNumber
	 *            步数
	 * @param weightNumber
	 *            体重(公斤)
	 * @return 热量（KCAL）
	 */
	public static long walkCalorieReckon(long stepNumber, int weightNumber) {
		// Each step counts 0.5 m; e.g. 10000 steps give 5 km and a speed argument of 3.6, which
		// sportCalorieReckon turns into 285 for 60 kg.
		double km = stepNumber * RECKON_WALK_ONE_STEP / 1000d;
		return sportCalorieReckon(km, 3.6f * km / RECKON_WALK_KM_MIN,
				weightNumber);
	}

	/**
	 * 运动热量计算
	 * 
	 * @param km
	 *            km
	 * @param speed
	 *            公里/小时
	 * @param kg
	 *            公斤
	 */
	public static long sportCalorieReckon(double km, double speed, int kg) {
		// The km-to-speed ratio is capped at 1 before exp, and the final cast truncates. With
		// speed 0 the result is 0, because the capped value is multiplied by 0, or 0/0 gives NaN,
		// which casts to 0.
		double result = km * 3 / (50 * speed);
		result = result > 1 ? 1 : result;
		result = (Math.exp(result) - 1) * INV_K_KG_CAL_KM_MIN;
		result = kg * result * speed / 60;
		return (long) result;
	}

	/**
	 * 取两点之间的距离,单位：米
	 */
	public static double getDistanceMeter(LatLng startLatLng, LatLng endLatLng) {
		// A null point gives 0; otherwise longitude is passed as east and latitude as north.
		if (null != startLatLng && null != endLatLng)
			return FormulaUtil.getDistanceMeter(startLatLng.longitude,
					startLatLng.latitude, endLatLng.longitude,
					endLatLng.latitude);
		else
			return 0;
	}

	/**
	 * 取两点之间的距离,单位：米
	 * 
	 * @param east1
	 * @param north1
	 * @param east2
	 * @param north2
	 */
	public static double getDistanceMeter(double east1, double north1,
			double east2, double north2) {

		// Any coordinate exactly 0 yields 0 instead of a distance.
		if (0 == east1 || 0 == north1 || 0 == east2 || 0 == north2)
			return 0;
		double radLat1 = rad(north1);
		double radLat2 = rad(north2);
		double a = radLat1 - radLat2;
		double b = rad(east1) - rad(east2);
		// Haversine formula; the result is rounded to whole metres, e.g. 0.01 degree of latitude
		// gives 1112.
		double s = 2 * Math
				.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
						+ Math.cos(radLat1) * Math.cos(radLat2)
						* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s);
		return s;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * 取纬度dx对应的经度的换算值
	 * 
	 * @param lo
	 * @param dx
	 */
	public static double getDxLonDegreeByLocationAndDistance(double lo,
			double dx) {
		// lo is used as the latitude whose cosine shrinks each longitude degree: 1000 m is about
		// 0.00899 degree at the equator and 0.01799 degree at 60.
		return 360d * dx / (2d * Math.PI * (Math.cos(rad(lo)) * EARTH_RADIUS));
	}
	/**
	 * 取距离dx对应的纬度的换算值
	 * 
	 * @param dx
	 */
	public static double getDxLatDegreeByDistance(double dx) {
		return 360d * dx / (2d * Math.PI * EARTH_RADIUS);
	}

	/**
	 * 速度 单位：km/h
	 * 
	 * @param meter
	 *            米
	 * @param timeSeconds
	 *            秒
	 */
	public static double speed(double meter, int timeSeconds) {
		if (0 == timeSeconds)
			return 0d;
		return 3600.0 * meter / ((double) timeSeconds * 1000);
	}

	/**
	 * 速度 单位：km/h
	 * 
	 * @param meter
	 *            米
	 * @param timeSeconds
	 *            秒
	 */
	public static String speed(int meter, int timeSeconds, int n) {
		// Zero metres or zero seconds returns the bare string "0" without decimals; e.g. 500 m in
		// 7 s with n 1 gives "257.1".
		if (0 == meter)
			return "0";
		if (0 == timeSeconds)
			return "0";
		double result = 0d;
		if (0 != timeSeconds)
			result = 3600.0 * meter / ((double) timeSeconds * 1000);
		// ROUND_DOWN truncates the decimal value, so 0.39 becomes "0.3" at one place.
		return String.valueOf(BigDecimal.valueOf(result).setScale(n,
				BigDecimal.ROUND_DOWN));
	}

	public static String speed(double meter, int timeSeconds, int n) {
		double result = 0d;
		// Zero seconds gives 0 scaled to n places, e.g. "0.00" for n 2, unlike the int overload.
		if (0 != timeSeconds)
			result = 3600.0 * meter / ((double) timeSeconds * 1000);
		return String.valueOf(BigDecimal.valueOf(result).setScale(n,
				BigDecimal.ROUND_DOWN));
	}

	/**
	 * 米换算为公里 km= 米/1000
	 * 
	 * @param m
	 * @param n
	 */
	public static String miletoKm(double m, int n) {
		double k = m / r;
		return String.valueOf(String.valueOf(BigDecimal.valueOf(k).setScale(n,
				BigDecimal.ROUND_DOWN)));
	}
	
	public static String miletoKm(int m, int n) {
		// r is a double, so the division is not integer division: 1999 m with n 1 gives "1.9".
		double k = m / r;
		return String.valueOf(String.valueOf(BigDecimal.valueOf(k).setScale(n,
				BigDecimal.ROUND_DOWN)));
	}

	/**
	 * 秒转换为时
	 * 
	 * @param s
	 * @param n
	 */
	public static String secondtoHour(int s, int n) {

		// 5400 s with n 1 gives "1.5"; 5399 s gives "1.4" because digits are cut, not rounded.
		return String.valueOf(BigDecimal.valueOf((double) s / 3600.0).setScale(n,
				BigDecimal.ROUND_DOWN));
	}
	
	
	/**
	 * 取得当前轨迹点的集合
	 * 
	 * @param route
	 */
	public static LatLngModel getList(List<String> route) {
		List<LatLng> latLngList = new LinkedList<LatLng>();
		String address[] = null;
		double northEastLat = 0.0;
		double northEastLng = 0.0;
		double southWestLat = 10000;
		double southWestLng = 10000;
		double curLat = 0.0;/* 临时存放纬度 */
		double curLng = 0.0;/* 临时存放经度 */
		// Each string must hold a comma; a missing latitude part throws
		// ArrayIndexOutOfBoundsException and non-numeric text throws NumberFormatException, ending
		// the whole call.
		for (String point : route) {
			address = point.split(",");
			if (null == address)
				continue;
			curLng = Double.parseDouble(address[0]);
			curLat = Double.parseDouble(address[1]);
			// Points with a zero coordinate are skipped and affect neither the list nor the
			// bounds.
			if (0 == curLat || 0 == curLng)
				continue;
			/* 找到最东北的点 */
			if (northEastLng < curLng)
				northEastLng = curLng;
			if (northEastLat < curLat)
				northEastLat = curLat;
			/* 找到最西南的点 */
			if (southWestLng > curLng)
				southWestLng = curLng;
			if (southWestLat > curLat)
				southWestLat = curLat;
			// LatLng takes latitude first, the reverse of the stored string's order.
			latLngList.add(new LatLng(curLat, curLng));
		}
		// With no usable points the corners stay at their starting values, (0, 0) and (10000,
		// 10000).
		LatLonPoint northEastPoint = new LatLonPoint(northEastLat,
				northEastLng);

		LatLonPoint southWestPoint = new LatLonPoint(southWestLat,
				southWestLng);
		return new LatLngModel(latLngList, northEastPoint, southWestPoint);
	}
}
