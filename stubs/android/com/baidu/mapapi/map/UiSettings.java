// Stand-in for the map SDK's UiSettings: keeps the gesture switches (scrolling is honoured by MapView).
package com.baidu.mapapi.map;

public final class UiSettings {

    /**
     * Stored only, with no getters such as isZoomGesturesEnabled as the SDK's UiSettings has.
     */
    boolean overlookingGestures = true;
    boolean rotateGestures = true;
    boolean compass = true;
    boolean zoomGestures = true;
    boolean scrollGestures = true;

    UiSettings() {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }
}
