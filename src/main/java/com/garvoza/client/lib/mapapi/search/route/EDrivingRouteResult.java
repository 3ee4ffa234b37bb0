/*
 * Wraps a Baidu driving-route result so callers can check success and read its route lines as
 * EDrivingRouteLine objects. ERoutePlanSearch creates one in the SDK callback for each result it
 * receives.
 */
package com.garvoza.client.lib.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.garvoza.client.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class EDrivingRouteResult {

    private DrivingRouteResult mDrivingRouteResult;

    EDrivingRouteResult(DrivingRouteResult result) {
        mDrivingRouteResult = result;
    }

    /**
     * Success means the SDK error code equals NO_ERROR. A null wrapped result counts as failure
     * and is logged as an error.
     */
    public boolean isSucceed() {
        if (mDrivingRouteResult == null) {
            LogUtil.e("EDrivingRouteResult", "mDrivingRouteResult is null");
            return false;
        }
        LogUtil.d("EDrivingRouteResult", "" + SearchResult.ERRORNO.NO_ERROR);
        return mDrivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR;
    }

    public List<EDrivingRouteLine> getRouteLines() {
        // A null wrapped result gives null, but a null SDK line list gives an empty list, so
        // callers must handle both shapes.
        if (mDrivingRouteResult == null) return null;
        List<DrivingRouteLine> lines = mDrivingRouteResult.getRouteLines();
        List<EDrivingRouteLine> out = new ArrayList<>();
        if (lines != null) {
            for (DrivingRouteLine line : lines) {
                out.add(new EDrivingRouteLine(line));
            }
        }
        return out;
    }
}
