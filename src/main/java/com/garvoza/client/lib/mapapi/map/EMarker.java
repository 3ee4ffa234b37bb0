/*
 * Wraps a Baidu Marker so callers can read its position and z-index, and remove it through
 * EOverlay.
 */
package com.garvoza.client.lib.mapapi.map;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.garvoza.client.lib.mapapi.model.ELatLng;

/**
 * marker 图层
 *
 */
public class EMarker  extends  EOverlay{

    private Marker mMarker;
    EMarker(Marker marker  ){
        super(marker);
        mMarker = marker;
    }

    /**
     * 获取坐标
     * @return
     */
    public  ELatLng getPosition(){
        // Returns a new ELatLng copy on each call, or null when there is no marker or no position.
        if(mMarker==null || mMarker.getPosition ()==null){
            return null;
        }
        LatLng latLng = mMarker.getPosition ();
        return new ELatLng ( latLng.latitude,latLng.longitude );
    }

    /**
     * 获取图层层级
     * @return
     */
    public int getZIndex(){
        if (mMarker==null){
            // -1 stands for a missing marker.
            return -1;
        }
        return mMarker.getZIndex();
    }
}
