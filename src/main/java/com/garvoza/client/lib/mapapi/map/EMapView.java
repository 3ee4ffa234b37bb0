/*
 * A FrameLayout that creates a Baidu MapView in code, fills itself with it and keeps its BaiduMap.
 * Callers get an EMap through getOnEMapReadyCallback. They adjust map settings through setters
 * that return this for chaining and do nothing when the map is missing. The host forwards
 * onResume, onPause and onDestroy, which are passed on to the MapView.
 */
package com.garvoza.client.lib.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

/**
 * 专车地图控件
 *
 */
public class EMapView  extends FrameLayout{

    public static final String BAIDU_MAPVIEW = "this_is_baidu_mapview";
    public static final String GOOGLE_MAPVIEW = "this_is_google_mapview";
    /**
     * MAP_TYPE names the Baidu view, the only kind of map view this class builds.
     */
    public static final String MAP_TYPE = BAIDU_MAPVIEW ;
    /**
     * 地图类型为正常地图
     */
    public static final int MAP_TYPE_NORMAL = 1;
    /**
     * 地图类型为卫星地图
     */
    public static final int MAP_TYPE_SATELLITE = 2;
    /**
     * 地图为空
     */
    public static final int MAP_TYPE_NONE = 3;


    private BaiduMap mMap;
    private MapView mMapView;
    public EMapView(Context context) {
        super(context);
        setBaiduMap(context);

    }

    public EMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBaiduMap(context);
    }

    public EMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBaiduMap(context);
    }
    /**
     * Every constructor calls this, so the MapView and mMap exist as soon as the view is built,
     * whether it is made in code or inflated from XML.
     */
    private void setBaiduMap(Context context){
        LayoutParams params = new LayoutParams (LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        mMapView = new MapView ( context);
        addView ( mMapView,params );
        mMap = mMapView.getMap ();

    }

    public void getOnEMapReadyCallback(OnEMapReadyCallback callback){
        if(callback==null || mMap==null){
            return;
        }
        // The callback runs at once on the calling thread and gets a new EMap on each call.
        EMap map = new EMap(mMap);
        callback.onMapReady (map);
        // 关闭俯视手势
        if (mMap!=null && mMap.getUiSettings ()!=null){
            // Overlooking gestures are turned off after the callback runs, so this setting wins
            // over anything the callback set for them.
            mMap.getUiSettings ().setOverlookingGesturesEnabled (false);
        }


    }
    /**
     * 设置地图类型
     *
     * @param mapType 地图类型
     * @return
     */
    public EMapView setMapType(int mapType) {
        if(mMap!=null){
            // The int is handed to BaiduMap.setMapType unchanged, with no check against the
            // MAP_TYPE_ constants.
            mMap.setMapType (mapType);
        }
        return this;
    }
    /**
     * 为准备好的地图设置是否能触摸定位的蓝点图层
     * @param isSupport
     * @return
     */
    public EMapView setMyLocationEnabled(boolean isSupport){
        if (mMap!=null){
            mMap.setMyLocationEnabled (isSupport);
        }
        return this;
    }

    /**
     *  设置监听地图悬停显示3d建筑物
     * @param visible
     * @return
     */
    public EMapView setBuildingsEnabled(boolean visible){
        if (mMap!=null){
            mMap.setBuildingsEnabled (visible);
        }
        return this;
    }

    /**
     * 设置是否支持旋转手势
     * @param visible
     * @return
     */
    public EMapView setRotateGesturesEnabled(boolean visible){
        if (mMap!=null && mMap.getUiSettings ()!=null){
            mMap.getUiSettings ().setRotateGesturesEnabled (visible);
        }
        return this;
    }
    public EMapView setMyLocationButtonEnabled(boolean visible){
        return this;
    }

    public EMapView setCompassEnabled(boolean visible){

        if (mMap!=null && mMap.getUiSettings ()!=null){
            mMap.getUiSettings ().setCompassEnabled (visible);
        }
        return this;
    }
    public EMapView setZoomGesturesEnabled(boolean visible){

        if (mMap!=null && mMap.getUiSettings ()!=null){
            mMap.getUiSettings ().setZoomGesturesEnabled (visible);
        }
        return this;
    }
    public EMapView setTiltGesturesEnabled(boolean visible){

        return this;
    }
    public EMapView setScrollGesturesEnabled(boolean visible){
        if (mMap!=null && mMap.getUiSettings ()!=null){
            mMap.getUiSettings ().setScrollGesturesEnabled (visible);
        }
        return this;
    }

    /**
     *  设置是否显示缩放图标
     * @param visible
     * @return
     */
    public EMapView setZoomControlsEnabled(boolean visible){
        if (mMapView !=null){
            // Zoom controls belong to the MapView rather than to BaiduMap's UI settings, so this
            // checks mMapView instead of mMap.
            mMapView.showZoomControls (visible);
        }
        return this;
    }
    /*
    *map  view 生命周期   控制相关函数
     */

    public final void onStart(){

    }
    public final void onResume(){
        if (mMapView !=null){
            // Forwarded to the MapView; the host calls these from its matching lifecycle methods.
            mMapView.onResume ();
        }
    }
    public final void onPause(){
        if (mMapView !=null){
            mMapView.onPause ();
        }
    }
    public final void onStop(){

    }
    public final void onDestroy(){
        if (mMapView !=null){
            mMapView.onDestroy ();
        }
    }

    public final void onLowMemory(){

    }


    public interface OnEMapReadyCallback {

        /**
         * 当地图初始化完成后调用回调函数
         *
         * @param eMap the map that is ready to be used
         */
        void onMapReady(EMap eMap);
    }

}
