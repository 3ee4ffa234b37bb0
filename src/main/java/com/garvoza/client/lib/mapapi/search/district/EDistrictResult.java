/*
 * Result of a district search. The package-private constructor and setters mean only code in this
 * package builds and fills it, while callers read the success flag, center point and city name
 * through public getters. Until a setter runs, the flag is false and the other values are null.
 */
package com.garvoza.client.lib.mapapi.search.district;

import com.garvoza.client.lib.mapapi.model.ELatLng;

/**
 * 行政区域检索结果，先判断isSucceed
 */
public class EDistrictResult {

	private boolean mSucceed;
	private String errorStr;
	private ELatLng mCenterPt;
	private String mCityName;

	EDistrictResult() {

	}

	void setSucceed(boolean succeed) {
		this.mSucceed = succeed;
	}

	public boolean isSucceed() {
		return mSucceed;
	}

	void setErrorStr(String errorStr) {
		this.errorStr = errorStr;
	}

	void setCenterPt(ELatLng centerPt) {
		this.mCenterPt = centerPt;
	}

	/**
	 * 区域中心点
	 */
	public ELatLng getCenterPt() {
		return mCenterPt;
	}

	void setCityName(String cityName) {
		this.mCityName = cityName;
	}

	public String getCityName() {
		return mCityName;
	}
}
