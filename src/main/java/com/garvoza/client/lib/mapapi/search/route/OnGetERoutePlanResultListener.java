/*
 * Callback through which a route plan hands over an EDrivingRouteResult.
 */
package com.garvoza.client.lib.mapapi.search.route;

/**
 * 路线规划结果监听，只有驾车
 */
public interface OnGetERoutePlanResultListener {

    void onGetDrivingRouteResult(EDrivingRouteResult result);
}
