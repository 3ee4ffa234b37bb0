/*
 * Builds a Baidu InfoWindow, from either a view or a bitmap descriptor, placed at an ELatLng with
 * a vertical offset, for EMap.showInfoWindow to display. Only the bitmap constructor takes a click
 * listener. It registers this object with Baidu, and onInfoWindowClick forwards the click, doing
 * nothing when no listener was given.
 */
package com.garvoza.client.lib.mapapi.map;

import android.view.View;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.garvoza.client.lib.mapapi.model.ELatLng;

/**
 * 根据view或bitmap弹出的窗口InfoWindow 类
 *
 *
 */
public class EInfoWindow implements InfoWindow.OnInfoWindowClickListener{
    InfoWindow infoWindow;
    private OnEInfoWindowClickListener infoWindowClickListener;

    public EInfoWindow(View viewCache, ELatLng Ellatlng , int yOffset  ){
        LatLng latLng = new LatLng (Ellatlng.latitude,Ellatlng.longitude) ;
        infoWindow = new InfoWindow ( viewCache, latLng,yOffset) ;
    }
    public EInfoWindow(EBitmapDescriptor bd, ELatLng Ellatlng , int yOffset , OnEInfoWindowClickListener listener ){
        this.infoWindowClickListener = listener;
        LatLng latLng = new LatLng (Ellatlng.latitude,Ellatlng.longitude) ;
        infoWindow = new InfoWindow ( bd.bitmapDescriptor, latLng,yOffset,this) ;
    }

    @Override
    public void onInfoWindowClick() {
        if (infoWindowClickListener!=null){
            infoWindowClickListener.onEInfoWindowClick();
        }
    }

    public interface OnEInfoWindowClickListener{
        void onEInfoWindowClick();
    }

}
