/*
 * Callback through which a reverse geocode hands over its EReverseGeoCodeResult.
 */
package com.garvoza.client.lib.mapapi.search.geocode;

/**
 * 逆地理编码结果监听
 */
public interface OnGetEGeoCoderResultListener {

	void onGetReverseGeoCodeResult(EReverseGeoCodeResult result);
}
