/*
 * Callback through which a district search hands over its EDistrictResult.
 */
package com.garvoza.client.lib.mapapi.search.district;

/**
 * 行政区域检索结果监听
 */
public interface OnGetEDistricSearchResultListener {

	void onGetEDistrictResult(EDistrictResult result);
}
