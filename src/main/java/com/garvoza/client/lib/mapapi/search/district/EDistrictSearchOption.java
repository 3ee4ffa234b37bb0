/*
 * Search parameters for a district search; cityName is set through a setter that returns this for
 * chaining.
 */
package com.garvoza.client.lib.mapapi.search.district;

/**
 * 行政区域检索参数，cityName必填
 */
public class EDistrictSearchOption {

	String cityName;
	String districtName;

	public EDistrictSearchOption() {

	}

	public EDistrictSearchOption cityName(String cityName) {
		this.cityName = cityName;
		return this;
	}
}
