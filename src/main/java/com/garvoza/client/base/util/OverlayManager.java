/*
 * Manages a group of map overlays that a subclass describes. addToMap replaces the previously
 * added overlays with ones built from getOverlayOptions. zoomToSpan animates the map to
 * getZoomBounds, and removeFromMap removes the overlays and then calls clearData. State is shared
 * only through mOverlays and the subclass's own data.
 */
package com.garvoza.client.base.util;

import com.garvoza.client.lib.mapapi.map.EMap;
import com.garvoza.client.lib.mapapi.map.EOverlay;
import com.garvoza.client.lib.mapapi.map.EOverlayOptions;
import com.garvoza.client.lib.mapapi.model.ELatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理地图上一组覆盖物：子类给出覆盖物选项和缩放范围
 */
public abstract class OverlayManager {

    protected EMap eMap;
    /**
     * Holds only the overlays this manager added, so removal touches nothing else on the map.
     */
    private final List<EOverlay> mOverlays = new ArrayList<>();

    public OverlayManager(EMap map) {
        this.eMap = map;
    }

    /**
     * 要添加的覆盖物，可为null
     */
    public abstract List<EOverlayOptions> getOverlayOptions();

    /**
     * zoomToSpan的范围，为null时不缩放
     */
    protected abstract ELatLngBounds getZoomBounds();

    /**
     * removeFromMap时清除子类数据
     */
    protected abstract void clearData();

    /**
     * 添加到地图，先移除上次添加的
     */
    public void addToMap() {
        if (eMap == null) {
            return;
        }
        // Removing first keeps repeated calls from stacking duplicate overlays.
        removeOverlays();
        List<EOverlayOptions> options = getOverlayOptions();
        if (options == null) {
            return;
        }
        for (EOverlayOptions option : options) {
            EOverlay overlay = eMap.addOverlay(option);
            // Overlays the map failed to create are not tracked.
            if (overlay != null) {
                mOverlays.add(overlay);
            }
        }
    }

    /**
     * 从地图移除，并清除数据
     */
    public void removeFromMap() {
        // Needs no eMap check, since it only touches overlays already added; clearData runs
        // afterwards.
        removeOverlays();
        clearData();
    }

    /**
     * 缩放地图，使所有覆盖物都在视野内
     */
    public void zoomToSpan() {
        if (eMap == null) {
            return;
        }
        ELatLngBounds bounds = getZoomBounds();
        // A null bounds leaves the camera where it is.
        if (bounds != null) {
            eMap.animateLatLngBounds(bounds);
        }
    }

    private void removeOverlays() {
        for (EOverlay overlay : mOverlays) {
            overlay.remove();
        }
        // Clearing after removal makes a second call do nothing.
        mOverlays.clear();
    }
}
