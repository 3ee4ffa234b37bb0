// Stand-in for the map SDK's MapStatusUpdate: a change of centre and/or zoom, applied by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PlaceTable;

public final class MapStatusUpdate {

    static final float MIN_ZOOM = 4f, MAX_ZOOM = 21f;

    LatLng target;
    float zoom = Float.NaN;
    LatLngBounds bounds;
    int width, height;

    MapStatusUpdate() {
    }

    /**
     * The status after this update on a view of viewWidth x viewHeight pixels.
     */
    MapStatus apply(MapStatus current, int viewWidth, int viewHeight) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        if (bounds != null) {
            newTarget = bounds.getCenter();
            int w = width > 0 ? width : viewWidth, h = height > 0 ? height : viewHeight;
            double spanX = PlaceTable.distance(new LatLng(newTarget.latitude, bounds.southwest.longitude),
                    new LatLng(newTarget.latitude, bounds.northeast.longitude));
            double spanY = PlaceTable.distance(new LatLng(bounds.southwest.latitude, newTarget.longitude),
                    new LatLng(bounds.northeast.latitude, newTarget.longitude));
            double metresPerPixel = Math.max(spanX / w, spanY / h);
            newZoom = (float) (BaiduMap.ZOOM_ONE_METRE - Math.log(metresPerPixel) / Math.log(2));
        }
        return new MapStatus(newTarget, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom)));
    }
}
