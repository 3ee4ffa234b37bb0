/*
 * Searches places in a city, waiting 600 ms after the latest call before querying the map search
 * service. searchInCity stores city and keyword and re-posts a delayed message. The handler
 * searches with whatever is stored when it fires, and onGetPoiResult turns the points into Sites.
 * onStart must create the search object first; onDestroy releases it and drops any pending
 * message.
 */
package com.garvoza.client.personal.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.mapapi.core.EPoiInfo;
import com.garvoza.client.lib.mapapi.search.poi.EPoiCitySearchOption;
import com.garvoza.client.lib.mapapi.search.poi.EPoiResult;
import com.garvoza.client.lib.mapapi.search.poi.EPoiSearch;
import com.garvoza.client.lib.mapapi.search.poi.OnGetEPoiSearchResultListener;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.personal.contract.DesSearchContract;

import java.util.ArrayList;
import java.util.List;

/**
 * description :  搜索目的地presenter
 */

public class DesSearchPresenter extends DesSearchContract.Presenter implements OnGetEPoiSearchResultListener {
    private static final int SEARCH_SITE = 1;
    private EPoiSearch mPoiSearch;
    private String mCity;
    private String mKeyword;
    private static final String TAG = "DesSearchPresenter";

    /**
     * Built without a Looper, the handler runs on the looper of the thread that creates the
     * presenter. A message that arrives before onStart, or with no keyword stored, is ignored.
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
                try {
                    mPoiSearch.searchInCity(option);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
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
    public void searchInCity(String city, String keyword) {

        // Dropping the pending message makes each call restart the 600 ms wait, so quickly typing
        // a, ab, abc sends one search for abc.
        if (mHandler.hasMessages(SEARCH_SITE)) mHandler.removeMessages(SEARCH_SITE);

        if (TextUtils.isEmpty(keyword)) {
            LogUtil.e(TAG, "keyword is empty!");
            // An empty keyword clears the list with null rather than an empty list, and the
            // previous city and keyword stay stored.
            mView.showSites(null);
            return;
        }

        mCity = city;
        mKeyword = keyword;

        mHandler.sendEmptyMessageDelayed(SEARCH_SITE, 600);
    }

    @Override
    public void onGetPoiResult(EPoiResult poiResult) {

        List<Site> sites = new ArrayList<>();
        if (poiResult != null && poiResult.isSucceed()) {
            List<EPoiInfo> poiInfos = poiResult.getAllPoi();
            if (poiInfos != null) {
                for (int i=0;i<poiInfos.size();i++) {
                    EPoiInfo poiInfo = poiInfos.get(i);
                    // POIs lacking a name, an address or a location are dropped. The view always
                    // gets a list here, empty if the search failed or matched nothing.
                    if (!TextUtils.isEmpty(poiInfo.name) && !TextUtils.isEmpty(poiInfo.address) && poiInfo.location != null) {
                        Site site = new Site();
                        site.name = poiInfo.name;
                        site.address = poiInfo.address;
                        site.latitude = poiInfo.location.latitude;
                        site.longitude = poiInfo.location.longitude;
                        sites.add(site);
                    }
                }
            }
        }
        mView.showSites(sites);
    }

    @Override
    public void onDestroy() {
        if (mPoiSearch != null) mPoiSearch.destroy();
        // Removing the pending message keeps a search from firing after the search object is
        // destroyed.
        if (mHandler.hasMessages(SEARCH_SITE)) mHandler.removeMessages(SEARCH_SITE);
        super.onDestroy();
    }
}
