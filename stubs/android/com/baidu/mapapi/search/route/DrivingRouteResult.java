// Stand-in for the map SDK's DrivingRouteResult.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {

    List<DrivingRouteLine> mRouteLines;

    DrivingRouteResult() {
    }

    public List<DrivingRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
