/*
 * Wraps a Baidu driving route line and its steps so callers read distance, duration, steps and
 * coordinates as ELatLng values instead of SDK types. EDrivingRouteResult builds one instance per
 * SDK line. Each getter returns 0 or null when the wrapped line or an SDK field is null.
 * getAllStep wraps the steps again on every call, and each EDrivingStep converts its own way
 * points and entrance the same way.
 */
package com.garvoza.client.lib.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.garvoza.client.lib.mapapi.model.ELatLng;

import java.util.ArrayList;
import java.util.List;

public class EDrivingRouteLine {

    private DrivingRouteLine mLine;

    /**
     * Package-private, so only code in this package creates lines. A null line is accepted, and
     * every getter then falls back to 0 or null.
     */
    EDrivingRouteLine(DrivingRouteLine line) {
        this.mLine = line;
    }

    public int getDistance(){
        return mLine == null ? 0 : mLine.getDistance();
    }

    public int getDuration() {
        return mLine == null ? 0 : mLine.getDuration();
    }

    public List<EDrivingStep> getAllStep() {
        // Builds a new list of new step wrappers on each call, so repeated calls return distinct
        // lists. An empty SDK step list yields null, not an empty list.
        return mLine == null ? null : step2EStep(mLine.getAllStep());
    }

    public ELatLng getStarting() {
        ELatLng ell = null;
        // The node and its location are checked separately because either may be null. A
        // coordinate is copied into a new ELatLng only when both exist.
        if (mLine != null && mLine.getStarting() != null) {
            LatLng l = mLine.getStarting().getLocation();
            if (l != null) ell = new ELatLng(l.latitude, l.longitude);
        }
        return ell;
    }

    public ELatLng getTerminal() {
        ELatLng ell = null;
        if (mLine != null && mLine.getTerminal() != null) {
            LatLng l = mLine.getTerminal().getLocation();
            if (l != null) ell = new ELatLng(l.latitude, l.longitude);
        }
        return ell;
    }

    private List<EDrivingStep> step2EStep(List<DrivingRouteLine.DrivingStep> allStep) {
        // Null and empty input both map to null, so callers must null-check rather than test the
        // size.
        if (allStep == null || allStep.isEmpty()) return null;
        List<EDrivingStep> out = new ArrayList<>();
        for (DrivingRouteLine.DrivingStep s : allStep) {
            out.add(new EDrivingStep(s));
        }
        return out;
    }

    public static class EDrivingStep {
        private DrivingRouteLine.DrivingStep mStep;

        EDrivingStep(DrivingRouteLine.DrivingStep step) {
            this.mStep = step;
        }

        public List<ELatLng> getWayPoints() {
            List<LatLng> out = null;
            if (mStep != null) out = mStep.getWayPoints();
            // Unlike the step list, an empty way-point list gives an empty result. Null points
            // inside it are dropped, so the output may be shorter than the SDK list.
            if (out == null) return null;
            List<ELatLng> ele = new ArrayList<>();
            for (LatLng ll : out) {
                if (ll != null) {
                    ele.add(new ELatLng(ll.latitude, ll.longitude));
                }
            }
            return ele;
        }

        public int getDirection() {
            // Returns 0 when no step is wrapped, which callers cannot tell apart from a real
            // direction value of 0.
            return mStep == null ? 0 : mStep.getDirection();
        }

        public ELatLng getEntrance() {
            ELatLng ele = null;
            if (mStep != null && mStep.getEntrance() != null) {
                LatLng l = mStep.getEntrance().getLocation();
                if (l != null) ele = new ELatLng(l.latitude, l.longitude);
            }
            return ele;
        }
    }
}
