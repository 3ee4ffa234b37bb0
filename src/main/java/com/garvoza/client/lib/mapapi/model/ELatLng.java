/*
 * Immutable latitude/longitude pair: both fields are final and set once in the constructor.
 */
package com.garvoza.client.lib.mapapi.model;

/**
 * 经纬度
 */
public class ELatLng {

	public final double latitude;
	public final double longitude;

	public ELatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
