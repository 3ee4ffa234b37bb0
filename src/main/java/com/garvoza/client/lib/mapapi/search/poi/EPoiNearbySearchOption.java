/*
 * Holds the parameters of a nearby POI search: keyword, center, radius and paging.
 */
package com.garvoza.client.lib.mapapi.search.poi;

import com.garvoza.client.lib.mapapi.model.ELatLng;

/**
 * 周边poi检索参数
 */
public class EPoiNearbySearchOption {

    String mKeyword;
    ELatLng mLocation;
    int mRadius;
    int mPageNum;
    int mPageCapacity;

}
