// Stand-in for the map SDK's PoiSearch: searches the place table (by keyword in a city, or by keyword near a point) and posts the result on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;
    private boolean mDestroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        check();
        if (option == null || option.mCity == null || option.mKeyword == null) {
            throw new IllegalArgumentException("option or city or keyword can not be null");
        }
        List<PlaceTable.Place> found = new ArrayList<>();
        // Unlike the SDK, which queries its server, both searches here only filter the local place
        // table, this one by city and keyword, the nearby one by keyword within the radius.
        for (PlaceTable.Place p : PlaceTable.all()) {
            if (PlaceTable.sameCity(p.city, option.mCity) && PlaceTable.matches(p, option.mKeyword)) {
                found.add(p);
            }
        }
        deliver(PlaceTable.page(found, option.mPageNum, option.mPageCapacity));
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        check();
        if (option == null || option.mLocation == null || option.mKeyword == null) {
            throw new IllegalArgumentException("option or location or keyword can not be null");
        }
        List<PlaceTable.Place> found = new ArrayList<>();
        for (PlaceTable.Place p : PlaceTable.nearest(option.mLocation, option.mRadius)) {
            if (PlaceTable.matches(p, option.mKeyword)) {
                found.add(p);
            }
        }
        deliver(PlaceTable.page(found, option.mPageNum, option.mPageCapacity));
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void check() {
        if (mDestroyed) {
            throw new IllegalStateException("searcher is destroyed, please call newInstance first.");
        }
    }

    private void deliver(List<PlaceTable.Place> places) {
        final PoiResult result = new PoiResult();
        if (places.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.mPois = new ArrayList<>();
            for (PlaceTable.Place p : places) {
                result.mPois.add(p.toPoiInfo());
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && !mDestroyed) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
    }
}
