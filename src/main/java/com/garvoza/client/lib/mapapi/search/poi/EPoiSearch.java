/*
 * Sends POI keyword searches, either within a city or around a point, through the SDK PoiSearch
 * and delivers the outcome as EPoiResult objects to a single listener. The listener must be
 * registered first with setOnGetPoiSearchResultListener, which also hooks this object into the
 * SDK; the search methods return false without it. Invalid options are reported twice: as false
 * from the search call and as a failed EPoiResult sent straight to the listener. SDK answers reach
 * onGetPoiResult, which filters out incomplete POIs and forwards the rest. Detail and indoor
 * results are ignored.
 */
package com.garvoza.client.lib.mapapi.search.poi;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.garvoza.client.lib.mapapi.core.EPoiInfo;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * POI搜索接口，用来发起POI检索。
 * 结果将通过OnGetPoiSearchResultListener监听器返回
 */
public class EPoiSearch implements OnGetPoiSearchResultListener {

    private final static String TAG = "EPoiSearch";
    private final PoiSearch mPoiSearch;
    private OnGetEPoiSearchResultListener mListener;

    private EPoiSearch() {
        mPoiSearch = PoiSearch.newInstance();
    }

    public static EPoiSearch newInstance() {
        return new EPoiSearch();
    }


    /**
     * 设置poi检索监听者
     *
     * @param listener 查询结果监听者，一旦设置将不能为null
     */
    public void setOnGetPoiSearchResultListener(OnGetEPoiSearchResultListener listener) {
        // A null listener is ignored, leaving any earlier one in place.
        if (mPoiSearch == null || listener == null) {
            return;
        }
        mListener = listener;
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    /**
     * 在指定城市内搜索
     *
     * @param citySearchOption 城市搜索参数类。不能为null
     * @return 请求是否成功, 请求成功不代表返回搜索结果为空。
     */
    public boolean searchInCity(EPoiCitySearchOption citySearchOption) {
        // True means only that the request was accepted; the matches arrive later through
        // onGetPoiResult.
        boolean result;
        if (mListener == null) {
            LogUtil.e(TAG, "you invoking setOnGetPoiSearchResultListener method ?");
            return false;
        }

        // Both keyword and city must be non-empty. The failure is sent to the listener
        // synchronously, before this method returns false.
        if (citySearchOption == null
                || TextUtils.isEmpty(citySearchOption.mKeyword)
                || TextUtils.isEmpty(citySearchOption.mCity)) {
            LogUtil.e(TAG, "option is null, or Keyword is empty\nyou should avoid keyword is empty");
            EPoiResult poiResult = new EPoiResult();
            poiResult.setSucceed(false);
            poiResult.setErrorStr("EPoiCitySearchOption is null or keyword is empty");
            mListener.onGetPoiResult(poiResult);
            return false;
        }

        // Page number and page capacity are copied unchanged from the option.
        PoiCitySearchOption option = new PoiCitySearchOption()
                .city(citySearchOption.mCity)
                .keyword(citySearchOption.mKeyword)
                .pageNum(citySearchOption.mPageNum)
                .pageCapacity(citySearchOption.mPageCapacity);
        // An IllegalStateException from the SDK is caught and turned into false.
        try {
            result = mPoiSearch.searchInCity(option);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 周边检索，以指定位置为中心、按半径搜索关键字
     *
     * @param option 搜索条件参数类
     * @return 请求是否成功, 请求成功不代表返回搜索结果为空。
     */
    public boolean searchNearby(EPoiNearbySearchOption option) {
        boolean result;
        if (mListener == null) {
            LogUtil.e(TAG, "you invoking setOnGetPoiSearchResultListener method ?");
            return false;
        }
        // Unlike the city search, a location is required here instead of a city; radius, page
        // number and capacity are copied as given.
        if (option == null
                || TextUtils.isEmpty(option.mKeyword)
                || option.mLocation == null) {
            LogUtil.e(TAG, "something is null,or keyword is empty");
            EPoiResult poiResult = new EPoiResult();
            poiResult.setSucceed(false);
            poiResult.setErrorStr("something is null,or keyword is empty");
            mListener.onGetPoiResult(poiResult);
            return false;
        }
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption()
                .pageCapacity(option.mPageCapacity)
                .pageNum(option.mPageNum)
                .keyword(option.mKeyword)
                .radius(option.mRadius)
                .location(new LatLng(option.mLocation.latitude, option.mLocation.longitude));
        try {
            result = mPoiSearch.searchNearby(nearbySearchOption);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 释放PoiSearch检索对象，调用destroy()之后不再能收到结果
     */
    public void destroy() {
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // Without a listener the SDK result is dropped.
        if (mListener == null) {
            return;
        }
        EPoiResult ePoiResult = new EPoiResult();
        // The error text is fixed and does not carry the SDK error code.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ePoiResult.setSucceed(false);
            ePoiResult.setErrorStr("poi fail,error");
        } else {
            List<EPoiInfo> ePoiInfos = new ArrayList<>();
            List<PoiInfo> poiInfos = result.getAllPoi();
            if (poiInfos != null) {
                for (int i = 0; i < poiInfos.size(); i++) {
                    PoiInfo poiInfo = poiInfos.get(i);
                    // A POI lacking a name, an address or coordinates is skipped; for example,
                    // three POIs where one has an empty address give a list of two. Unlike reverse
                    // geocoding, the city is not copied.
                    final boolean emptyNeed = TextUtils.isEmpty(poiInfo.name)
                            || TextUtils.isEmpty(poiInfo.address)
                            || poiInfo.location == null;
                    if (emptyNeed) {
                        continue;
                    }
                    EPoiInfo poi = new EPoiInfo();
                    poi.name = poiInfo.name;
                    poi.address = poiInfo.address;
                    poi.location = new ELatLng(poiInfo.location.latitude, poiInfo.location.longitude);
                    ePoiInfos.add(poi);
                }
            }
            // Success is reported even when every POI was filtered out or the SDK list was null;
            // in that case the list is empty.
            ePoiResult.setSucceed(true);
            ePoiResult.setPoiInfo(ePoiInfos);
        }
        mListener.onGetPoiResult(ePoiResult);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        //poi详情结果，未处理
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {
        //室内检索结果，未处理
    }
}
