// Stand-in for the map SDK's ReverseGeoCodeResult.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    List<PoiInfo> mPoiList;

    ReverseGeoCodeResult() {
    }

    public List<PoiInfo> getPoiList() {
        return mPoiList;
    }
}
