/*
 * Callback through which a POI search hands over its EPoiResult.
 */
package com.garvoza.client.lib.mapapi.search.poi;

/**
 * poi检索结果监听
 */
public interface OnGetEPoiSearchResultListener {

    void onGetPoiResult(EPoiResult result);
}
