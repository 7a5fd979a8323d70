/*
 * Holds a list of track points together with its north-east and south-west corner points, stored
 * as passed in. There are no accessors, and nothing checks the points against the corners.
 */
package com.up.uparking.util.map;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * 轨迹点集合及其范围（最东北、最西南的点）
 */
public class LatLngModel {

	private List<LatLng> latLngList;
	private LatLonPoint northEast;
	private LatLonPoint southWest;

	public LatLngModel(List<LatLng> latLngList, LatLonPoint northEast, LatLonPoint southWest) {
		this.latLngList = latLngList;
		this.northEast = northEast;
		this.southWest = southWest;
	}
}
