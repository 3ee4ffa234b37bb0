/*
 * Parameters for a reverse geocode; location(lat, lng) wraps the pair in a new ELatLng and returns
 * this for chaining.
 */
package com.garvoza.client.lib.mapapi.search.geocode;

import com.garvoza.client.lib.mapapi.model.ELatLng;

/**
 * 逆地理编码参数
 */
public class EReverseGeoCodeOption {

	ELatLng mLocation;

	public EReverseGeoCodeOption() {

	}

	/**
	 * 设置要反查的经纬度
	 */
	public EReverseGeoCodeOption location(double latitude, double longitude) {
		this.mLocation = new ELatLng(latitude, longitude);
		return this;
	}
}
