// Stand-in for the map SDK's MapView: a plain view with a solid background that owns a BaiduMap; dragging moves the map centre, a tap hits markers.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public final class MapView extends FrameLayout {

    private static final int BACKGROUND = 0xFFF2EFE9;

    private final BaiduMap mMap;
    private final int mTouchSlop;
    private boolean mZoomControls = true;
    private boolean mResumed;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(BACKGROUND);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMap = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * Only stores the flag, which this class never reads, whereas the SDK's MapView shows or hides
     * its zoom buttons.
     */
    public void showZoomControls(boolean show) {
        mZoomControls = show;
    }

    public void onResume() {
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    public void onDestroy() {
        mResumed = false;
        mMap.destroy();
    }

    /**
     * Handles only a one-finger drag and a tap; pinch zoom and rotation, which the SDK's MapView
     * supports, are not recognised here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMap.getUiSettings().scrollGestures) {
                    return true;
                }
                if (!mDragging && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mMap.gestureStart();
                }
                if (mDragging) {
                    mMap.gestureScroll(x - mLastX, y - mLastY);
                    mLastX = x;
                    mLastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    mMap.gestureEnd();
                } else {
                    mMap.tap(x, y);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    mMap.gestureEnd();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
