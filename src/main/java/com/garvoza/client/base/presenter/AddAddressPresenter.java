/*
 * Debounces typed keywords into a city POI search, turns the results into Site entries for the
 * view, and saves a chosen Site through the model. searchInCity only stores the city and keyword
 * and schedules SEARCH_SITE. The handler later runs the search with whatever values are stored at
 * that moment, and the search service answers through onGetPoiResult. onStart must run first,
 * because the handler does nothing while mPoiSearch is null, and onDestroy drops any pending
 * search before releasing the service.
 */
package com.garvoza.client.base.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garvoza.client.base.contract.AddAddressContract;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mapapi.core.EPoiInfo;
import com.garvoza.client.lib.mapapi.search.poi.EPoiCitySearchOption;
import com.garvoza.client.lib.mapapi.search.poi.EPoiResult;
import com.garvoza.client.lib.mapapi.search.poi.EPoiSearch;
import com.garvoza.client.lib.mapapi.search.poi.OnGetEPoiSearchResultListener;
import com.garvoza.client.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class AddAddressPresenter extends AddAddressContract.Presenter implements OnGetEPoiSearchResultListener {

    private static final String TAG = "AddAddressPresenter";
    private static final int SEARCH_SITE = 1;
    private EPoiSearch mPoiSearch;
    private String mCity;
    private String mKeyword;

    /**
     * Built without an explicit looper, so it runs on the thread that creates the presenter. Only
     * the first page of up to 20 results is requested.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == SEARCH_SITE) {
                if (mPoiSearch == null || TextUtils.isEmpty(mKeyword)) return false;
                mView.showSearching();
                EPoiCitySearchOption option = new EPoiCitySearchOption()
                        .city(mCity)
                        .keyword(mKeyword)
                        .pageNum(0)
                        .pageCapacity(20);
                // On this failure the view gets an empty list, as for a failed search.
                try {
                    mPoiSearch.searchInCity(option);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    onGetPoiResult(null);
                }
            }
            return false;
        }
    });

    @Override
    public void onStart() {
        mPoiSearch = EPoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    @Override
    public void searchInCity(String cityName, String keyword) {
        // Cancelling the pending message restarts the 600 ms wait on every call, so "a", "ab",
        // "abc" typed less than 600 ms apart run one search for "abc", 600 ms after the last call.
        if (mHandler.hasMessages(SEARCH_SITE)) {
            mHandler.removeMessages(SEARCH_SITE);
        }
        if (TextUtils.isEmpty(keyword)) {
            LogUtil.e(TAG, "keyword is empty!");
            // An empty keyword clears the list with null, while a failed or empty search gives an
            // empty list.
            mView.showSites(null);
            return;
        }
        mCity = cityName;
        mKeyword = keyword;
        mHandler.sendEmptyMessageDelayed(SEARCH_SITE, 600);
    }

    @Override
    public void onGetPoiResult(EPoiResult result) {
        List<Site> sites = new ArrayList<>();
        if (result != null && result.isSucceed()) {
            List<EPoiInfo> list = result.getAllPoi();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    EPoiInfo info = list.get(i);
                    // Entries without a name, address or location are dropped, so the view may get
                    // fewer sites than the service returned.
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
    public void addOneAddress(Site site) {
        if (site == null) return;
        mView.showLoading();
        // The subscription is registered with mRxManager, and loading is dismissed on both success
        // and error.
        mRxManager.add(mModel.addOneAddress(site).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object s) {
                mView.dismissLoading();
                mView.addSucceed();
            }
        }));
    }

    @Override
    public void onDestroy() {
        if (mPoiSearch != null) mPoiSearch.destroy();
        // Removing the message keeps a delayed search from running against the destroyed search
        // service.
        if (mHandler.hasMessages(SEARCH_SITE)) mHandler.removeMessages(SEARCH_SITE);
        super.onDestroy();
    }
}
