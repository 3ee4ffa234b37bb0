// Stand-in for the map SDK's DistrictSearch: the centre of a city (or of one of its districts) is the mean position of its places in the place table, posted on the main thread.
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

public class DistrictSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetDistricSearchResultListener mListener;
    private boolean mDestroyed;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        if (mDestroyed) {
            throw new IllegalStateException("searcher is destroyed, please call newInstance first.");
        }
        if (option == null || TextUtils.isEmpty(option.mCityName)) {
            throw new IllegalArgumentException("option or city name can not be null");
        }
        double lat = 0, lng = 0;
        int n = 0;
        String city = null;
        for (PlaceTable.Place p : PlaceTable.all()) {
            if (PlaceTable.sameCity(p.city, option.mCityName)
                    && (TextUtils.isEmpty(option.mDistrictName) || p.district.equals(option.mDistrictName))) {
                lat += p.location.latitude;
                lng += p.location.longitude;
                city = p.city;
                n++;
            }
        }
        // Unlike the SDK's DistrictResult, this result carries no boundary polylines, only the
        // centre point and the city name.
        final DistrictResult result = new DistrictResult();
        if (n == 0) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.centerPt = new LatLng(lat / n, lng / n);
            result.cityName = city;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && !mDestroyed) {
                    mListener.onGetDistrictResult(result);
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
