// Stand-in for the map SDK's Marker: an icon at a position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    /**
     * Unlike the SDK's Marker, this stub offers no setters for these.
     */
    final LatLng mPosition;
    final BitmapDescriptor mIcon;
    final float mAnchorX, mAnchorY, mRotate;

    Marker(BaiduMap map, MarkerOptions o) {
        super(map, o.zIndex, null, null);
        mPosition = o.position;
        mIcon = o.icon;
        mAnchorX = o.anchorX;
        mAnchorY = o.anchorY;
        mRotate = o.rotate;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public int getZIndex() {
        return mZIndex;
    }
}
