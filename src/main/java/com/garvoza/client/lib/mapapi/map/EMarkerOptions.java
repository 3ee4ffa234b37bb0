/*
 * Builder around Baidu MarkerOptions, which EMap.addOverlay reads through the package-private
 * options field. Each setter converts its value or passes it on, and returns this so calls can be
 * chained. Null arguments are ignored and leave the earlier value in place.
 */
package com.garvoza.client.lib.mapapi.map;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.garvoza.client.lib.mapapi.model.ELatLng;

/**
 * 一个marker图层 OverlayOptions类
 */
public class EMarkerOptions extends EOverlayOptions {

    MarkerOptions options = new MarkerOptions();

    public EMarkerOptions(){
    }

    /**
     * 设置marker的坐标
     * @param latLng
     * @return
     */
    public EMarkerOptions position(ELatLng latLng){
        if (options ==null || latLng==null ){
            return this;
        }
        // Each call copies the ELatLng's numbers into a new Baidu LatLng, so later changes to the
        // ELatLng do not reach the marker.
        options.position(new LatLng(latLng.latitude,latLng.longitude));

        return  this;
    }
    /**
     * 设置图标圖片
     * @param descriptor
     * @return
     */
    public EMarkerOptions icon(EBitmapDescriptor descriptor){
        // The descriptor is used only when both it and its Baidu bitmap are non-null.
        if (options == null || descriptor==null || descriptor.bitmapDescriptor==null){
            return this;
        }
        options.icon(descriptor.bitmapDescriptor);
        return this;
    }
    /**
     * 设置marker的锚点
     * @param anchorX
     * @param anchorY
     * @return
     */
    public EMarkerOptions anchor(float anchorX, float anchorY){
        if (options == null ){
            return this;
        }
        options.anchor(anchorX,anchorY);
        return this;
    }

    public EMarkerOptions zIndex(int zIndex){
        if (options == null ){
            return this;
        }
        options.zIndex(zIndex);
        return this;
    }
    public EMarkerOptions rotate(float rotate){
        if (options == null ){
            return this;
        }
        options.rotate(rotate);
        return this;
    }

}
