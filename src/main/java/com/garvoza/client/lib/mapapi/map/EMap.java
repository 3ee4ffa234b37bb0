/*
 * Controls one BaiduMap: it moves the camera, draws overlays, shows info windows and sets location
 * data. The public methods that touch the map do nothing, or return null, when the map is null. It
 * also registers itself as the Baidu map's status, marker-click and marker-drag listener, and
 * forwards each event to the matching E-listener, wrapping Baidu objects into EMapStatus and
 * EMarker. EMapView creates it in getOnEMapReadyCallback.
 */
package com.garvoza.client.lib.mapapi.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.model.ELatLngBounds;

/**
 * 对mapview对象控制的类
 *
 */
public class EMap implements BaiduMap.OnMapStatusChangeListener,BaiduMap.OnMarkerClickListener,BaiduMap.OnMarkerDragListener{

    private  static  final  String TAG = "EMap";
    /**
     * 地图类型为正常地图
     */
    public static final int MAP_TYPE_NORMAL = 1;
    /**
     * 地图类型为卫星地图
     */
    public static final int MAP_TYPE_SATELLITE = 2;
    /**
     * 地图类型为空
     */
    public static final int MAP_TYPE_NONE = 3;


    /**
     * 地图初始化缩放的大小
     */
    private float DEFAULT_ZOOM_LEVEL = 13f;
    private BaiduMap mMap;
    /**
     * One listener of each kind is kept; a later setter call replaces the earlier one.
     */
    private OnEMapStatusChangeListener mapStatusChangeListener;
    private OnEMarkerDragListener markerDragListener;
    private OnEMarkerClickListener markerClickListener;

    EMap(BaiduMap map){
        this.mMap = map;
    }
    public void animateLatLng(double latitude ,double longitude){
        // A latitude or longitude of exactly 0 is treated as no position, and the call does
        // nothing.
        if (latitude==0 || longitude==0){
            return;
        }
        if(mMap!=null){
            mMap.animateMapStatus (MapStatusUpdateFactory.newLatLng (new LatLng (latitude,longitude)));
        }
    }
    public void animateLatLngZoom(double latitude ,double longitude,float zoom){
        // A zoom of 0 or below falls back to DEFAULT_ZOOM_LEVEL. With no setZoomLevel call,
        // animateLatLngZoom(lat, lng, 0) animates to zoom 13.
        if (zoom<=0){
            zoom = DEFAULT_ZOOM_LEVEL;
        }
        if (latitude==0 || longitude==0){
            return;
        }
        if(mMap!=null){
            mMap.animateMapStatus (MapStatusUpdateFactory.newLatLngZoom (new LatLng (latitude,longitude),zoom));
        }
    }

    /**
     * 移动范围
     * @param latLngBounds
     */
    public void animateLatLngBounds(ELatLngBounds latLngBounds){
        if (latLngBounds==null){
            return;
        }
        if(mMap!=null){
            mMap.animateMapStatus (MapStatusUpdateFactory.newLatLngBounds (latLngBounds.mBounds));
        }
    }

    public void animateLatLngBounds(ELatLngBounds latLngBounds,int  padding, int  edgePadding){
        if (latLngBounds==null){
            return;
        }
        if(mMap!=null){
            mMap.animateMapStatus (MapStatusUpdateFactory.newLatLngBounds (latLngBounds.mBounds, padding, edgePadding));
        }
    }

    /**
     * 设置zoom
     */
    public void setZoomTo(float zoom){
        // A zoom of 0 or below is ignored here, unlike animateLatLngZoom, which substitutes the
        // default.
        if(zoom>0 && mMap!=null){
            mMap.animateMapStatus (MapStatusUpdateFactory.zoomTo (zoom));
        }
    }
    /**
     * 设置地图初始化zoom值
     */
    public void setZoomLevel(float zoom){
        // Changes only the fallback zoom used by animateLatLngZoom; the map itself does not move.
        // Values of 0 or below are ignored.
        if (zoom>0){
            DEFAULT_ZOOM_LEVEL = zoom;
        }
    }
    public void setOnMapStatusChangeListener(OnEMapStatusChangeListener  changeListener){
        if(mMap==null || changeListener ==null){
            return ;
        }
        this.mapStatusChangeListener = changeListener;
        // EMap itself becomes Baidu's listener. Status events then reach the three
        // onMapStatusChange methods below, which convert them with getMapStatus.
        mMap.setOnMapStatusChangeListener (this);
    }

    /**
     * 设置自己的定位数据
     * @param locationData
     */
    public void setMyLocationData(ELocationData locationData){
        if (mMap==null || locationData ==null){
            return;
        }
        // Copies the six fields of ELocationData into Baidu's MyLocationData builder.
        MyLocationData data = new MyLocationData.Builder().latitude(locationData.latitude).longitude(locationData.longitude).
                speed(locationData.speed).direction(locationData.direction).accuracy(locationData.accuracy).
                satellitesNum(locationData.satellitesNum).build();
        mMap.setMyLocationData(data);
    }

    public void setOnMarkerClickListener(OnEMarkerClickListener listener){
        // A null listener is ignored rather than clearing the current one.
        if (listener ==null){
            return;
        }
        if(mMap!=null){
            mMap.setOnMarkerClickListener (this);
            this.markerClickListener = listener;
        }
    }
    public void setOnMarkerDragListener(OnEMarkerDragListener listener){
        if (listener ==null){
            return;
        }
        if(mMap!=null){
            mMap.setOnMarkerDragListener (this);
            this.markerDragListener = listener;
        }
    }

    /**
     * 添加overlay实现
     * @param overlayOptions  overlay options
     * @return
     */
    public EOverlay addOverlay(EOverlayOptions overlayOptions){
        if (mMap==null || overlayOptions==null){
            return null;
        }
        Overlay overlay = null;
        // Dispatches on the concrete options type to reach its Baidu options. Any other
        // EOverlayOptions subclass adds nothing and returns null.
        if(overlayOptions instanceof EMarkerOptions){
             overlay = mMap.addOverlay (((EMarkerOptions)overlayOptions).options);
        }else if(overlayOptions instanceof EPolylineOptions){
            overlay = mMap.addOverlay (((EPolylineOptions)overlayOptions).options);
        }else if(overlayOptions instanceof EPolygonOptions){
            overlay = mMap.addOverlay (((EPolygonOptions)overlayOptions).options);
        }

        if (overlay==null){
            return null;
        }
        EOverlay eOverlay;
        // Markers come back as EMarker, so callers can read their position and z-index. Other
        // overlays get a plain EOverlay, which can only be removed.
        if(overlay instanceof Marker){
            eOverlay = new EMarker ((Marker) overlay);
        }else{
            eOverlay = new EOverlay(overlay);
        }
        return eOverlay;
    }

    public void  showInfoWindow (EInfoWindow eInfoWindow){
        if (mMap==null || eInfoWindow ==null || eInfoWindow.infoWindow==null){
            return;
        }
        mMap.showInfoWindow (eInfoWindow.infoWindow);
    }
    public void hideInfoWindow(){
        if (mMap==null ){
            return;
        }
        mMap.hideInfoWindow ();
    }

    public interface OnEMarkerClickListener{
        /**
         * 点击marker动作
         * @param marker
         * @return
         */
        boolean onEMarkerClick(EMarker marker);
    }

    public interface OnEMarkerDragListener{

        /**
         * 拖动开始
         *
         * @param marker
         */
        void onEMarkerDragStart(EMarker marker);
        /**
         * 拖动中
         * @param marker
         */
        void onEMarkerDrag(EMarker marker);
        /**
         * 拖动结束
         * @param marker
         */
        void onEMarkerDragEnd(EMarker marker);
    }

    /**
     * 地图状态改变监听器
     */
    public interface OnEMapStatusChangeListener {

        /**
         * 手势操作地图，设置地图状态等操作导致地图移动的过程中触发的回调函数
         *
         */
        void onMapStatusChangeStart(EMapStatus mapStatus);

        /**
         * 地图状态变化中
         *
         */
        void onMapStatusChange(EMapStatus mapStatus);

        /**
         * 地图状态改变结束
         */
        void onMapStatusChangeFinish(EMapStatus mapStatus);
    }
    /**
     * A missing status or target is taken from the map's current status, so listeners always get a
     * target. Only the target is carried over.
     */
    private EMapStatus  getMapStatus(MapStatus status){
        if(status==null || status.target ==null){
            status = mMap.getMapStatus();
        }
        ELatLng latLng = new ELatLng (status.target.latitude,status.target .longitude);
        EMapStatus mapStatus = new EMapStatus ();
        mapStatus.target = latLng;
       return mapStatus;
    }

    public void  clear(){
        if(mMap!=null){
            mMap.clear ();
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        if(mapStatusChangeListener!=null){
            EMapStatus status = getMapStatus(mapStatus);
            mapStatusChangeListener.onMapStatusChangeStart (status);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        if(mapStatusChangeListener!=null){
            EMapStatus status = getMapStatus(mapStatus);
            mapStatusChangeListener.onMapStatusChange (status);
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if(mapStatusChangeListener!=null){
            EMapStatus status = getMapStatus(mapStatus);
            mapStatusChangeListener.onMapStatusChangeFinish (status);
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        if(markerDragListener!=null){
            // A new EMarker wrapper is made for every event. Wrappers from different events, or
            // from addOverlay, are therefore different objects around the same Marker.
            markerDragListener.onEMarkerDragStart (new EMarker (marker));
        }
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        if(markerDragListener!=null){
            markerDragListener.onEMarkerDrag (new EMarker (marker));
        }
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        if(markerDragListener!=null){
            markerDragListener.onEMarkerDragEnd (new EMarker (marker));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns false when no click listener is set; otherwise the listener's own return value
        // is passed back to Baidu.
        return markerClickListener != null && markerClickListener.onEMarkerClick(new EMarker(marker));
    }
}
