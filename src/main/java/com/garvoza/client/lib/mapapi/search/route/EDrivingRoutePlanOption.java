/*
 * Builds Baidu driving-route search options through a chainable wrapper that takes ELatLng points
 * instead of SDK plan nodes. The constructor fixes the policy. from, to, passBy and currentCity
 * each forward to the wrapped option and return this. ERoutePlanSearch reads the package-visible
 * mOption field directly when it starts a search.
 */
package com.garvoza.client.lib.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.garvoza.client.lib.mapapi.model.ELatLng;

import java.util.ArrayList;
import java.util.List;

public class EDrivingRoutePlanOption {

    /**
     * Package-private so ERoutePlanSearch can hand it to the SDK. It is assigned only in the
     * constructor.
     */
    DrivingRoutePlanOption mOption = null;

    public EDrivingRoutePlanOption() {
        // Every new option starts with the ECAR_DIS_FIRST driving policy, and no method here
        // changes it.
        mOption = new DrivingRoutePlanOption()
                .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
    }

    public EDrivingRoutePlanOption from(ELatLng e) {
        if (mOption != null) {
            mOption.from(e2L(e));
        }
        return this;
    }

    public EDrivingRoutePlanOption to(ELatLng e) {
        if (mOption != null) {
            mOption.to(e2L(e));
        }
        return this;
    }

    public EDrivingRoutePlanOption passBy(List<ELatLng> l) {
        if (mOption != null) {
            mOption.passBy(lls2node(l));
        }
        return this;
    }

    public EDrivingRoutePlanOption currentCity(String city) {
        if (mOption != null) {
            mOption.currentCity(city);
        }
        return this;
    }

    private PlanNode e2L(ELatLng e) {
        // A null point becomes a null node rather than throwing, so from(null) forwards null to
        // the SDK.
        return e == null ? null : PlanNode.withLocation(new LatLng(e.latitude, e.longitude));
    }

    private List<PlanNode> lls2node(List<ELatLng> ll) {
        // An empty list becomes null. Null entries in a non-empty list become null nodes kept in
        // their positions.
        if (ll == null || ll.isEmpty()) return null;
        List<PlanNode> nl = new ArrayList<>();
        for (ELatLng ele : ll) {
            nl.add(e2L(ele));
        }
        return nl;
    }
}
