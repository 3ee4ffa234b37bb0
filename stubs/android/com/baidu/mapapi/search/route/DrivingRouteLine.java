// Stand-in for the map SDK's DrivingRouteLine: distance in metres, duration in seconds, one step per leg.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class DrivingRouteLine {

    int mDistance;
    int mDuration;
    List<DrivingStep> mSteps;
    RouteNode mStarting;
    RouteNode mTerminal;

    DrivingRouteLine() {
    }

    public int getDistance() {
        return mDistance;
    }

    public int getDuration() {
        return mDuration;
    }

    public List<DrivingStep> getAllStep() {
        return mSteps;
    }

    public RouteNode getStarting() {
        return mStarting;
    }

    public RouteNode getTerminal() {
        return mTerminal;
    }

    public static class DrivingStep {

        List<LatLng> mWayPoints;
        int mDirection;
        RouteNode mEntrance;

        DrivingStep() {
        }

        public List<LatLng> getWayPoints() {
            return mWayPoints;
        }

        /**
         * Heading at the start of the step, degrees clockwise from north.
         */
        public int getDirection() {
            return mDirection;
        }

        public RouteNode getEntrance() {
            return mEntrance;
        }
    }
}
