/*
 * Supplies the site picker with candidate places from three map services: reverse geocoding around
 * a point, a debounced keyword search within a city, and a district search that moves the map to
 * another city. It also passes the model's list of nearby fences to the view. Reverse-geocoded
 * sites are kept in sitesTemp so the list can be restored when the keyword is cleared. onStart
 * creates the POI and district services and must run before searchInCity or toCity have any
 * effect, while the geocoder is created on first use. onDestroy cancels the pending search, then
 * releases each service before the base cleanup.
 */
package com.garvoza.client.base.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.garvoza.client.base.contract.ChoiceSiteContract;
import com.garvoza.client.base.entry.Fence;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.mapapi.core.EPoiInfo;
import com.garvoza.client.lib.mapapi.search.district.EDistrictResult;
import com.garvoza.client.lib.mapapi.search.district.EDistrictSearch;
import com.garvoza.client.lib.mapapi.search.district.EDistrictSearchOption;
import com.garvoza.client.lib.mapapi.search.district.OnGetEDistricSearchResultListener;
import com.garvoza.client.lib.mapapi.search.geocode.EGeoCoder;
import com.garvoza.client.lib.mapapi.search.geocode.EReverseGeoCodeOption;
import com.garvoza.client.lib.mapapi.search.geocode.EReverseGeoCodeResult;
import com.garvoza.client.lib.mapapi.search.geocode.OnGetEGeoCoderResultListener;
import com.garvoza.client.lib.mapapi.search.poi.EPoiCitySearchOption;
import com.garvoza.client.lib.mapapi.search.poi.EPoiResult;
import com.garvoza.client.lib.mapapi.search.poi.EPoiSearch;
import com.garvoza.client.lib.mapapi.search.poi.OnGetEPoiSearchResultListener;
import com.garvoza.client.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class ChoiceSitePresenter extends ChoiceSiteContract.Presenter
        implements OnGetEGeoCoderResultListener, OnGetEPoiSearchResultListener,
        OnGetEDistricSearchResultListener {

    private static final String TAG = "ChoiceSitePresenter";
    private static final int SEARCH_SITE = 1;
    private EGeoCoder geoCoder;
    private EPoiSearch mPoiSearch;
    private EDistrictSearch districtSearch;
    private String mCity;
    private String mKeyword;
    private List<Site> sitesTemp;

    /**
     * Runs on the thread that created the presenter and reads mCity and mKeyword when the message
     * fires, so the most recent call to searchInCity wins. Only the first page of up to 20 results
     * is requested.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == SEARCH_SITE) {
                if (mPoiSearch != null && !TextUtils.isEmpty(mKeyword)) {
                    mView.showSearching();
                    Log.e("mCity:", mCity);
                    EPoiCitySearchOption option = new EPoiCitySearchOption()
                            .city(mCity)
                            .keyword(mKeyword)
                            .pageNum(0)
                            .pageCapacity(20);
                    try {
                        mPoiSearch.searchInCity(option);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        }
    });

    /**
     * Not one of the contract overrides. Errors and completion are only logged, so the view hears
     * nothing unless the model emits a list.
     */
    public void findNearFence() {
        Log.e(TAG, "findNearFence");
        mRxManager.add(mModel.findNearFence().subscribe(new Observer<List<Fence>>() {
            @Override
            public void onCompleted() {
                Log.e(TAG, "findNearFence onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "findNearFence onError:" + e.toString());
            }

            @Override
            public void onNext(List<Fence> fences) {
                mView.showNearFence(fences);
            }
        }));
    }

    @Override
    public void startReverseGeoCode(double lat, double lng) {
        // A latitude or longitude of exactly 0 is treated as no position, and the call does
        // nothing, not even showSearching.
        if (lat == 0 || lng == 0) return;
        mView.showSearching();
        // The geocoder is created once and reused for later lookups.
        if (geoCoder == null) {
            geoCoder = EGeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this);
        }
        EReverseGeoCodeOption option = new EReverseGeoCodeOption();
        option.location(lat, lng);
        geoCoder.reverseGeoCode(option);
    }

    @Override
    public void searchInCity(String cityName, String keyword) {
        // Any pending search is cancelled first, so calls less than 500 ms apart produce one
        // search for the last keyword.
        if (mHandler.hasMessages(SEARCH_SITE)) {
            mHandler.removeMessages(SEARCH_SITE);
        }
        if (TextUtils.isEmpty(keyword) ) {
            LogUtil.e(TAG, "cityName or keyword is empty!");
            // With an empty keyword the last reverse-geocode list comes back instead. Before any
            // reverse result arrives, this shows null.
            recoverReverse();
            return;
        }
        mCity = cityName;
        mKeyword = keyword;
        // 简称换成自治州全称再搜索
        if (TextUtils.equals(cityName, "黔东南")) {
            mCity = "黔东南苗族侗族自治州";
        }
        // These checks compare mCity, which at this point equals cityName, so at most one of the
        // three replacements applies.
        if (TextUtils.equals(mCity, "黔南州")) {
            mCity = "黔南布依族苗族自治州";
        }
        if (TextUtils.equals(mCity, "黔西南")) {
            mCity = "黔西南布依族苗族自治州";
        }
        mHandler.sendEmptyMessageDelayed(SEARCH_SITE, 500);
    }

    @Override
    public void recoverReverse() {
        // sitesTemp is only written by onGetReverseGeoCodeResult, so keyword search results never
        // replace it.
        mView.showSites(sitesTemp);
    }

    @Override
    public void toCity(String city) {
        // Calls made before onStart, or with an empty city, are ignored.
        if (districtSearch == null || TextUtils.isEmpty(city)) return;
        districtSearch.searchDistrict(new EDistrictSearchOption().cityName(city));
    }

    @Override
    public void onStart() {
        mPoiSearch = EPoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        districtSearch = EDistrictSearch.newInstance();
        districtSearch.setOnDistrictSearchListener(this);
    }

    @Override
    public void onDestroy() {//super之前，先做presenter的销毁
        mHandler.removeMessages(SEARCH_SITE);
        if (geoCoder != null) geoCoder.destroy();
        if (mPoiSearch != null) mPoiSearch.destroy();
        if (districtSearch != null) districtSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetReverseGeoCodeResult(EReverseGeoCodeResult result) {
        List<Site> sites = new ArrayList<>();
        if (result != null && result.isSucceed()) {
            List<EPoiInfo> list = result.getPoiList();
            if (list!= null && !list.isEmpty()) {
                // Null entries are skipped, but unlike the keyword search, entries without a name
                // or address are kept.
                for (EPoiInfo info : list) {
                    if (info == null) continue;
                    Site site = new Site();
                    site.latitude = info.location.latitude;
                    site.longitude = info.location.longitude;
                    site.name = info.name;
                    site.address = info.address;
                    sites.add(site);
                }
            }
        }
        // Saved for recoverReverse even when the list is empty, so a failed lookup later restores
        // an empty list.
        sitesTemp = sites;
        mView.showSites(sites);
    }

    @Override
    public void onGetPoiResult(EPoiResult result) {
        List<Site> sites = new ArrayList<>();
        if (result != null && result.isSucceed()) {
            List<EPoiInfo> list = result.getAllPoi();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    EPoiInfo info = list.get(i);
                    // Entries missing a name, address or location are dropped.
                    if (TextUtils.isEmpty(info.name) || TextUtils.isEmpty(info.address) ||
                            info.location == null) continue;
                    Site s = new Site();
                    s.name = info.name;
                    s.address = info.address;
                    s.latitude = info.location.latitude;
                    s.longitude = info.location.longitude;
                    sites.add(s);
                }
            }
        }
        mView.showSites(sites);
    }

    @Override
    public void onGetEDistrictResult(EDistrictResult districtResult) {
        // Failed or missing district results are ignored, and the map stays where it is.
        if (districtResult == null || !districtResult.isSucceed()) return;
        mView.toNewCity(districtResult.getCityName(), districtResult.getCenterPt());
    }
}
