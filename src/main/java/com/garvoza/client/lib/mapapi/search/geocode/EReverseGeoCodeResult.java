/*
 * Result of a reverse geocode. The place names sit in public fields, while the location, nearby
 * POI list, success flag and error text are set through package-private setters and read through
 * getters.
 */
package com.garvoza.client.lib.mapapi.search.geocode;

import com.garvoza.client.lib.mapapi.core.EPoiInfo;
import com.garvoza.client.lib.mapapi.model.ELatLng;

import java.util.List;

/**
 * 逆地理编码结果，先判断isSucceed
 */
public class EReverseGeoCodeResult {

	public String countryName;
	public String province;
	public String city;
	public String name;
	public String address;

	private ELatLng mLocation;
	private List<EPoiInfo> mPoiList;
	private boolean mSucceed;
	private String errorStr;

	EReverseGeoCodeResult() {

	}

	void setELatLng(ELatLng latLng) {
		this.mLocation = latLng;
	}

	public ELatLng getLocation() {
		return mLocation;
	}

	void setEPoi(List<EPoiInfo> poiList) {
		this.mPoiList = poiList;
	}

	/**
	 * 周边poi
	 */
	public List<EPoiInfo> getPoiList() {
		// Returns the stored list itself, so changes a caller makes to it show up here; the value
		// is null until setEPoi runs.
		return mPoiList;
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

	public String getErrorStr() {
		return errorStr;
	}
}
