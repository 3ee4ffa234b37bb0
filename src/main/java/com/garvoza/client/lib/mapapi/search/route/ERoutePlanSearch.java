/*
 * Runs Baidu driving-route searches and hands results back as wrapper types. A caller creates an
 * instance with newInstance, registers an OnGetERoutePlanResultListener, then calls drivingSearch
 * with an EDrivingRoutePlanOption. The SDK later calls onGetDrivingRouteResult here, which wraps
 * the result and forwards it. Driving results are the only ones forwarded; the other route
 * callbacks are empty, and destroy releases the SDK search object.
 */
package com.garvoza.client.lib.mapapi.search.route;

import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.garvoza.client.lib.utils.LogUtil;

@SuppressWarnings({"unused"})
public class ERoutePlanSearch implements OnGetRoutePlanResultListener {

    private static final String TAG = "ERoutePlanSearch";
    private RoutePlanSearch mRoutePlanSearch;
    private OnGetERoutePlanResultListener routePlanResultListener;

    // Private so instances come only from newInstance, which creates the SDK search object first.
    private ERoutePlanSearch(RoutePlanSearch search) {
        mRoutePlanSearch = search;
    }

    public static ERoutePlanSearch newInstance() {
        RoutePlanSearch search = RoutePlanSearch.newInstance();
        return new ERoutePlanSearch(search);
    }

    // A null listener is ignored, leaving any earlier listener in place. This object, not the
    // caller's listener, is registered with the SDK so it can wrap results before passing them on.
    public void setOnGetRoutePlanResultListener(OnGetERoutePlanResultListener listener) {
        if (mRoutePlanSearch != null && listener != null) {
            routePlanResultListener = listener;
            mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
        }
    }

    public boolean drivingSearch(EDrivingRoutePlanOption option) {
        // The listener is checked first because a search started without one would have its result
        // dropped in onGetDrivingRouteResult.
        if (routePlanResultListener == null) {
            LogUtil.e(TAG, "you invoking setOnGetRoutePlanResultListener method ?");
            return false;
        }
        if (option == null || option.mOption == null || mRoutePlanSearch == null) {
            LogUtil.e(TAG, "option is null");
            return false;
        }
        boolean out = false;

        // Illegal-state and illegal-argument exceptions from the SDK are caught and reported as
        // false; other exceptions propagate. A true return only reflects the SDK starting the
        // request, and the route arrives later through the callback.
        try {
            out = mRoutePlanSearch.drivingSearch(option.mOption);
        } catch (IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return out;
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Every SDK driving result, failed ones included, is wrapped and passed on, so the
        // listener must call isSucceed before reading lines.
        if (routePlanResultListener != null) {
            routePlanResultListener.onGetDrivingRouteResult(new EDrivingRouteResult(result));
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }

    public void destroy() {
        // Call this when searching is finished so the SDK search object is released.
        if (mRoutePlanSearch != null) mRoutePlanSearch.destroy();
    }
}
