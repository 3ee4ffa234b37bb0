// Stand-in for the map SDK's BaiduMap: keeps status, overlays, my-location data and listeners, and calls the listeners as the map does.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike the SDK's map, this stub draws nothing. Map type, buildings, my-location data and info
 * windows are only stored. Screen positions for taps come from a flat metres-per-degree
 * approximation around the target, not from the map's projection.
 */
public class BaiduMap {

    /**
     * Zoom level at which one pixel spans one metre; each level up halves the metres per pixel.
     */
    static final float ZOOM_ONE_METRE = 18f;
    private static final double METRES_PER_DEGREE = 111319.49;

    private final MapView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> mOverlays = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    // the map opens on the SDK's own default centre until the app moves it
    private MapStatus mStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private MyLocationData mLocationData;
    private boolean mMyLocationEnabled;
    private boolean mBuildingsEnabled = true;
    private int mMapType = 1;
    private InfoWindow mInfoWindow;
    private OnMapStatusChangeListener mStatusListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMarkerDragListener mMarkerDragListener;
    private boolean mDestroyed;

    BaiduMap(MapView view) {
        mView = view;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null || mDestroyed) {
            return;
        }
        // The new status takes effect at once, and the listener gets a single change call
        // afterwards. The SDK animates over several frames and reports changes along the way.
        final MapStatus status = update.apply(mStatus, viewWidth(), viewHeight());
        mStatus = status;
        // the animation runs on the main thread and reports start, change and finish
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = mStatusListener;
                if (l == null || mDestroyed) {
                    return;
                }
                l.onMapStatusChangeStart(status);
                l.onMapStatusChangeStart(status, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
                l.onMapStatusChange(status);
                l.onMapStatusChangeFinish(status);
            }
        });
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    /**
     * Kept only: markers here are not draggable.
     */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        mMarkerDragListener = listener;
    }

    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null || mDestroyed) {
            return null;
        }
        Overlay overlay = options.createOverlay(this);
        mOverlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
    }

    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : mOverlays) {
            if (o instanceof Marker && bounds.contains(((Marker) o).mPosition)) {
                markers.add((Marker) o);
            }
        }
        return markers;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mInfoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        mInfoWindow = null;
    }

    public void clear() {
        for (Overlay o : mOverlays) {
            o.mMap = null;
        }
        mOverlays.clear();
        mInfoWindow = null;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        mBuildingsEnabled = enabled;
    }

    void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        clear();
    }

    // ---- gestures, called by MapView on the main thread ----

    void gestureStart() {
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeStart(mStatus);
            mStatusListener.onMapStatusChangeStart(mStatus, OnMapStatusChangeListener.REASON_GESTURE);
        }
    }

    /**
     * The finger moved by dx, dy pixels: the map follows, so the centre moves the other way.
     */
    void gestureScroll(float dx, float dy) {
        double mpp = metresPerPixel();
        double lat = mStatus.target.latitude + dy * mpp / METRES_PER_DEGREE;
        double lng = mStatus.target.longitude
                - dx * mpp / (METRES_PER_DEGREE * Math.cos(Math.toRadians(mStatus.target.latitude)));
        mStatus = new MapStatus(new LatLng(lat, lng), mStatus.zoom);
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChange(mStatus);
        }
    }

    void gestureEnd() {
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeFinish(mStatus);
        }
    }

    /**
     * A tap at x, y: the info window first, then the top marker whose icon covers the point.
     */
    void tap(float x, float y) {
        // Only an info window built from a bitmap with a click listener is hit-tested here. A
        // window built from a view receives no taps in this stub.
        InfoWindow window = mInfoWindow;
        if (window != null && window.mBitmapDescriptor != null && window.mListener != null) {
            Bitmap b = window.mBitmapDescriptor.mBitmap;
            float[] p = toScreen(window.mPosition);
            float bottom = p[1] + window.mYOffset;
            if (x >= p[0] - b.getWidth() / 2f && x <= p[0] + b.getWidth() / 2f && y <= bottom && y >= bottom - b.getHeight()) {
                window.mListener.onInfoWindowClick();
                return;
            }
        }
        if (mMarkerClickListener == null) {
            return;
        }
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : mOverlays) {
            if (o instanceof Marker && ((Marker) o).mIcon != null) {
                markers.add((Marker) o);
            }
        }
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return b.mZIndex - a.mZIndex;
            }
        });
        for (Marker m : markers) {
            Bitmap b = m.mIcon.mBitmap;
            float[] p = toScreen(m.mPosition);
            float left = p[0] - m.mAnchorX * b.getWidth(), top = p[1] - m.mAnchorY * b.getHeight();
            if (x >= left && x <= left + b.getWidth() && y >= top && y <= top + b.getHeight()) {
                mMarkerClickListener.onMarkerClick(m);
                return;
            }
        }
    }

    private float[] toScreen(LatLng point) {
        double mpp = metresPerPixel();
        double dx = (point.longitude - mStatus.target.longitude) * METRES_PER_DEGREE
                * Math.cos(Math.toRadians(mStatus.target.latitude)) / mpp;
        double dy = (point.latitude - mStatus.target.latitude) * METRES_PER_DEGREE / mpp;
        return new float[]{(float) (viewWidth() / 2.0 + dx), (float) (viewHeight() / 2.0 - dy)};
    }

    private double metresPerPixel() {
        return Math.pow(2, ZOOM_ONE_METRE - mStatus.zoom);
    }

    private int viewWidth() {
        return mView.getWidth() > 0 ? mView.getWidth() : mView.getResources().getDisplayMetrics().widthPixels;
    }

    private int viewHeight() {
        return mView.getHeight() > 0 ? mView.getHeight() : mView.getResources().getDisplayMetrics().heightPixels;
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }
}
