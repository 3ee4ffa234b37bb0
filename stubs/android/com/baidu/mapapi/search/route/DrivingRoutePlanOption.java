// Stand-in for the map SDK's DrivingRoutePlanOption.
package com.baidu.mapapi.search.route;

import java.util.List;

public class DrivingRoutePlanOption {

    public enum DrivingPolicy {
        /**
         * Only the shortest-distance policy exists in this stub, whereas the SDK's enum offers
         * further driving policies.
         */
        ECAR_DIS_FIRST
    }

    PlanNode mFrom;
    PlanNode mTo;
    List<PlanNode> mPassBy;
    String mCityName;
    DrivingPolicy mPolicy = DrivingPolicy.ECAR_DIS_FIRST;

    public DrivingRoutePlanOption policy(DrivingPolicy policy) {
        mPolicy = policy;
        return this;
    }

    public DrivingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }

    public DrivingRoutePlanOption passBy(List<PlanNode> passBy) {
        mPassBy = passBy;
        return this;
    }

    public DrivingRoutePlanOption currentCity(String city) {
        mCityName = city;
        return this;
    }
}
