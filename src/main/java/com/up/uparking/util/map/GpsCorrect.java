/*
 * Provides transform, which returns null when either latitude or longitude is exactly zero and
 * otherwise returns {lat, lon} with each value passed through StringUtil.getLocation with 6,
 * applying no offset itself. The private helpers hold a polynomial-plus-sine series for each axis,
 * using the class constant pi, and a latitude and longitude bounding-box test.
 */
package com.up.uparking.util.map;

import com.up.common.utils.string.StringUtil;

// 【GPS纠偏算法】GPS纠偏工具
public class GpsCorrect {
	static String TAG = "GPS纠偏算法";

	// 长半轴
	static final double SEMI_MAJOR_AXIS = 6378245.0;

	// 偏心率平方
	static final double ECCENTRICITY_SQUARED = 0.006693421622965943;

	static final double pi = 3.14159265358979324;


	public static double[] transform(double lat,double lon){
		// Exactly 0 in either coordinate is treated as no fix, so callers must handle a null
		// result; for example, (0, 116.4) returns null.
		if(0==lat || 0==lon){
			return null;
		}
		return new double[]{StringUtil.getLocation(lat, 6),StringUtil.getLocation(lon,6)};
	}

	/**
	 * Sums a quadratic in x and y, 0.2·sqrt(|x|) and three sine pairs, each pair scaled by 2/3;
	 * the first pair depends on x and the other two depend only on y.
	 */
	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y
				+ 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	/**
	 * Same shape as transformLat with different coefficients, except that x drives all three sine
	 * pairs and y appears only in the polynomial part.
	 */
	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1
				* Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0
				* pi)) * 2.0 / 3.0;
		return ret;
	}

	/**
	 * The bounds are strict comparisons, so a point exactly on an edge, such as lon 72.004, counts
	 * as inside.
	 */
	private static boolean outOfChina(double lat, double lon) {
		if (lon < 72.004 || lon > 137.8347)
			return true;
		if (lat < 0.8293 || lat > 55.8271)
			return true;
		return false;
	}
}
