// Stand-in for the map SDK's RoutePlanSearch: a driving route is the straight legs from start through the pass-by points to the end, with their haversine length and a time at a set speed, posted on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {

    /** Driving speed of the stand-in: 30 km/h, in metres per second. */
    private static final double SPEED = 30 * 1000 / 3600.0;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;
    private boolean mDestroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (mDestroyed) {
            throw new IllegalStateException("searcher is destroyed, please call newInstance first.");
        }
        if (option == null || option.mFrom == null || option.mTo == null
                || option.mFrom.mLocation == null || option.mTo.mLocation == null) {
            throw new IllegalArgumentException("route plan option , origin or destination can not be null");
        }
        List<LatLng> points = new ArrayList<>();
        points.add(option.mFrom.mLocation);
        if (option.mPassBy != null) {
            for (PlanNode node : option.mPassBy) {
                if (node != null && node.mLocation != null) {
                    points.add(node.mLocation);
                }
            }
        }
        points.add(option.mTo.mLocation);

        // Unlike the SDK, which routes along roads and honours the policy and current city, this
        // stub ignores both and joins the points with straight legs, one step each, adding up
        // PlaceTable.distance of every leg.
        DrivingRouteLine line = new DrivingRouteLine();
        line.mSteps = new ArrayList<>();
        double distance = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLng a = points.get(i), b = points.get(i + 1);
            distance += PlaceTable.distance(a, b);
            DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
            step.mWayPoints = Arrays.asList(a, b);
            step.mDirection = bearing(a, b);
            step.mEntrance = RouteNode.location(a);
            line.mSteps.add(step);
        }
        line.mDistance = (int) Math.round(distance);
        // Duration comes from a fixed 30 km/h rather than road or traffic speeds, so 3000 m gives
        // 3000 / 8.33 = 360 s.
        line.mDuration = (int) Math.round(distance / SPEED);
        line.mStarting = RouteNode.location(option.mFrom.mLocation);
        line.mTerminal = RouteNode.location(option.mTo.mLocation);

        final DrivingRouteResult result = new DrivingRouteResult();
        result.mRouteLines = Collections.singletonList(line);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && !mDestroyed) {
                    mListener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    private static int bearing(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (int) Math.round((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }
}
