// Stand-in for the map SDK's PoiResult.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    List<PoiInfo> mPois;

    PoiResult() {
    }

    public List<PoiInfo> getAllPoi() {
        return mPois;
    }
}
