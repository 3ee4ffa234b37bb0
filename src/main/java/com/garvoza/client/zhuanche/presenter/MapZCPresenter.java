/*
 * Fetches nearby drivers, events and the earliest appointment time through mModel and passes each
 * result to mView, and finds the airport and train station of the saved city by keyword search.
 * onStart must run first, because it creates mPoiSearch and registers this presenter as its result
 * listener; searchInCity uses that object. A query for either site first checks its cached Site.
 * Only a cache miss starts a search, whose callback onGetPoiResult fills the cache chosen by
 * searchType and reports the first complete hit to mView.
 */
package com.garvoza.client.zhuanche.presenter;

import android.text.TextUtils;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mapapi.core.EPoiInfo;
import com.garvoza.client.lib.mapapi.search.poi.EPoiCitySearchOption;
import com.garvoza.client.lib.mapapi.search.poi.EPoiResult;
import com.garvoza.client.lib.mapapi.search.poi.EPoiSearch;
import com.garvoza.client.lib.mapapi.search.poi.OnGetEPoiSearchResultListener;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.zhuanche.contract.MapZCContract;

import java.util.List;

public class MapZCPresenter extends MapZCContract.Presenter implements OnGetEPoiSearchResultListener {



    private static final String TAG = "MapZCPresenter";

    /**
     * Created in onStart and reused for every keyword search; its results come back through
     * onGetPoiResult.
     */
    private EPoiSearch mPoiSearch;

    /* 查询类型 */
    private int searchType;

    /**
     * Codes sent with each Site to mView.searchResult and compared against searchType in
     * onGetPoiResult.
     */
    private static final int SEARCH_AIRPORT = 1;
    private static final int SEARCH_STATION = 2;

    /* 缓存机场搜索地点 */
    public Site airportSite;
    /* 缓存火车站搜索地点 */
    public Site stationSite;

    @Override
    public void onStart() {
        mPoiSearch = EPoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    @Override
    public void queryNearDrivers(double lat, double lng) {
        // A zero latitude or longitude counts as no position, so no request is sent and mView gets
        // no driver update at all.
        if (lat == 0 || lng == 0) {
            LogUtil.e(TAG, "dai jia latitude or longitude is 0");
            return;
        }
        // On failure the message is shown and showDriver still receives null, so the view gets a
        // reply either way.
        mRxManager.add(mModel.queryZhuanCheDriver(lat, lng).subscribe(new EObserver<List<Driver>>() {
            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
                mView.showDriver(null);
            }

            @Override
            public void onNext(List<Driver> drivers) {
                mView.showDriver(drivers);
            }
        }));
    }

    @Override
    public void queryAirport() {
        // searchType is set before searching so onGetPoiResult knows which cache to fill. A later
        // query overwrites it, so a result is filed under the type requested last.
        searchType = SEARCH_AIRPORT;
        // A cached Site is returned at once with no search. The cache stays null after a failed
        // search or one with no complete entry, so the next query searches again.
        if (airportSite != null) {
            mView.searchResult(airportSite, SEARCH_AIRPORT);
        } else {
            searchInCity("机场");
        }
    }

    @Override
    public void queryTrainStation() {
        searchType = SEARCH_STATION;
        if (stationSite != null) {
            mView.searchResult(stationSite, SEARCH_STATION);
        } else {
            searchInCity("火车站");
        }
    }

    @Override
    public void queryEvent() {
        // Errors are only printed and the view is not told, so showEvents is called only on
        // success.
        mRxManager.add(mModel.queryEvent().subscribe(new EObserver<List<Event>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(List<Event> events) {
                mView.showEvents(events);
            }
        }));
    }

    @Override
    public void queryAppointmentTime() {
        mRxManager.add(mModel.queryAppointmentTime().subscribe(new EObserver<Long>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Long appointmentTime) {
                // Adds ten minutes (10 × 60 × 1000 = 600000) to the server value; for example
                // 1,000,000 becomes 1,600,000.
                mView.setAppointmentTime(appointmentTime + 10 * 60 * 1000L);
            }
        }));
    }

    private void searchInCity(String keyword) {
        // Read from the app preferences under "city"; it is null when nothing was saved, and the
        // search is still sent with it.
        String city = App.getMyPreferences().getString("city", null);
        if (TextUtils.isEmpty(keyword)) {
            LogUtil.e(TAG," keyword is empty!");
            return;
        }
        // Only the first page of up to 20 results is requested, and onGetPoiResult uses at most
        // one of them.
        EPoiCitySearchOption option = new EPoiCitySearchOption()
                .city(city)
                .keyword(keyword)
                .pageNum(0)
                .pageCapacity(20);
        // An IllegalStateException is printed and dropped, leaving the cache empty and the view
        // without a searchResult call.
        try {
            mPoiSearch.searchInCity(option);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onGetPoiResult(EPoiResult result) {
        // A null or failed result is ignored without telling mView.
        if (result == null || !result.isSucceed()) {
            return;
        }
        List<EPoiInfo> allPoi = result.getAllPoi();
        if (allPoi != null) {
            // Entries missing a name, address or location are skipped. The first entry with all
            // three is copied into a new Site for the current searchType, and the loop stops; for
            // [no address, complete A, complete B] only A is used.
            for (int i = 0; i < allPoi.size(); i++) {
                EPoiInfo poiInfo = allPoi.get(i);
                // 名字 、地址 、经纬度不为空，才执行后续
                if (!TextUtils.isEmpty(poiInfo.name) && !TextUtils.isEmpty(poiInfo.address) && poiInfo.location != null) {
                    // 取第一个结果
                    if (searchType == SEARCH_AIRPORT) {
                        airportSite = new Site();
                        airportSite.name = poiInfo.name;
                        airportSite.address = poiInfo.address;
                        airportSite.latitude = poiInfo.location.latitude;
                        airportSite.longitude = poiInfo.location.longitude;

                        mView.searchResult(airportSite, SEARCH_AIRPORT);
                    } else if (searchType == SEARCH_STATION) {
                        stationSite = new Site();
                        stationSite.name = poiInfo.name;
                        stationSite.address = poiInfo.address;
                        stationSite.latitude = poiInfo.location.latitude;
                        stationSite.longitude = poiInfo.location.longitude;

                        mView.searchResult(stationSite, SEARCH_STATION);
                    }
                    break;
                }
            }
        }
    }
}
