// Stand-in for the map SDK's GeoCoder: reverse geocodes a point to the places of the place table around it, nearest first, posted on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    /** Places farther than this from the point are not reported, in metres. */
    private static final double RADIUS = 10000;
    private static final int MAX_POIS = 10;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;
    private boolean mDestroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (mDestroyed) {
            throw new IllegalStateException("searcher is destroyed, please call newInstance first.");
        }
        if (option == null || option.mLocation == null) {
            throw new IllegalArgumentException("option or location can not be null");
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        // Unlike the SDK, which asks its server, the result is built locally: at most ten
        // place-table places within 10 km, nearest first, and RESULT_NOT_FOUND when none lies in
        // range.
        List<PlaceTable.Place> near = PlaceTable.nearest(option.mLocation, RADIUS);
        List<PoiInfo> pois = new ArrayList<>();
        for (int i = 0; i < near.size() && i < MAX_POIS; i++) {
            pois.add(near.get(i).toPoiInfo());
        }
        result.mPoiList = pois;
        if (pois.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && !mDestroyed) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
