// Stand-in for the map SDK's Overlay: something drawn on the map, kept by BaiduMap until removed.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Overlay {

    BaiduMap mMap;
    int mZIndex;
    Bundle mExtraInfo;
    List<LatLng> mPoints;

    Overlay(BaiduMap map, int zIndex, Bundle extraInfo, List<LatLng> points) {
        mMap = map;
        mZIndex = zIndex;
        mExtraInfo = extraInfo;
        mPoints = points;
    }

    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
            mMap = null;
        }
    }
}
