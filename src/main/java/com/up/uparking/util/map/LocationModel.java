/*
 * Carries one location fix's speed, bearing and accuracy. The values are set in the constructor
 * and read through getters, with no setters.
 */
package com.up.uparking.util.map;

/**
 * 一个定位点的速度、方向角和精度，供LocationUtil校准使用
 */
public class LocationModel {

	private float speed;
	private float bear;
	private float accuracy;

	public LocationModel(float speed, float bear, float accuracy) {
		this.speed = speed;
		this.bear = bear;
		this.accuracy = accuracy;
	}

	public float getSpeed() {
		return speed;
	}

	public float getBear() {
		return bear;
	}

	public float getAccuracy() {
		return accuracy;
	}
}
