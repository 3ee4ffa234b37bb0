/*
 * Keeps the positions of an order's start, end and driver, plus the user's own position, and turns
 * them into map markers and a zoom area when asked. The add and set methods only store values.
 * Each getOverlayOptions call builds a new marker list from whatever is set at that moment. The
 * user's position is never drawn as a marker here; it only widens the zoom area. Calling an add
 * method again replaces the earlier point rather than adding a second marker.
 */
package com.garvoza.client.base.util;

import android.content.Context;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.mapapi.map.EBitmapDescriptor;
import com.garvoza.client.lib.mapapi.map.EBitmapDescriptorFactory;
import com.garvoza.client.lib.mapapi.map.EMap;
import com.garvoza.client.lib.mapapi.map.EMarkerOptions;
import com.garvoza.client.lib.mapapi.map.EOverlayOptions;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.model.ELatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 进行中订单的地图覆盖物: start, end and driver markers; zoomToSpan also takes in my own position.
 */
public class RunningOverlayManager extends OverlayManager {

    private ELatLng mStart;
    private ELatLng mEnd;
    private ELatLng mDriver;
    private int mDriverIcon;
    private ELatLng mMyLatLng;

    public RunningOverlayManager(EMap map) {
        super(map);
    }

    public void setMyLatLng(ELatLng latLng) {
        mMyLatLng = latLng;
    }

    public void addStart(double lat, double lng) {
        mStart = new ELatLng(lat, lng);
    }

    public void addEnd(double lat, double lng) {
        mEnd = new ELatLng(lat, lng);
    }

    /**
     * Stores the icon resource together with the position, so a later call can change the driver's
     * icon as well as its place.
     */
    public void addDriver(Context context, double lat, double lng, int iconResId) {
        mDriver = new ELatLng(lat, lng);
        mDriverIcon = iconResId;
    }

    @Override
    public List<EOverlayOptions> getOverlayOptions() {
        List<EOverlayOptions> overlays = new ArrayList<>();
        // The z-indexes 1, 2 and 3 put the driver above the end marker and the end marker above
        // the start marker where they overlap.
        addMarker(overlays, mStart, R.mipmap.run_start, 1);
        addMarker(overlays, mEnd, R.mipmap.run_end, 2);
        addMarker(overlays, mDriver, mDriverIcon, 3);
        return overlays;
    }

    private void addMarker(List<EOverlayOptions> overlays, ELatLng point, int iconResId, int zIndex) {
        // A point that was never set, or was cleared, adds no marker, so the list holds anywhere
        // from zero to three entries.
        if (point == null) return;
        EBitmapDescriptor icon = EBitmapDescriptorFactory.fromResource(iconResId);
        overlays.add(new EMarkerOptions().position(point).icon(icon).zIndex(zIndex));
    }

    @Override
    protected ELatLngBounds getZoomBounds() {
        // The user's own position alone gives no bounds; it is taken in only once at least one of
        // start, end or driver is set.
        if (mStart == null && mEnd == null && mDriver == null) {
            return null;
        }
        return new ELatLngBounds.Builder().include(mStart).include(mEnd).include(mDriver).include(mMyLatLng).build();
    }

    /**
     * 清除起终点和司机, 我的位置保留
     */
    @Override
    protected void clearData() {
        mStart = null;
        mEnd = null;
        mDriver = null;
    }
}
