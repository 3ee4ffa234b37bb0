/*
 * Loads and deletes the passenger's collected drivers for the zhuanche service type. Both calls
 * read the passenger id from app preferences, build a token from the request values plus the app
 * secret, and return an Observable that runs the request on the IO scheduler and delivers results
 * on the Android main thread.
 */
package com.garvoza.client.zhuanche.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanche.api.Api;
import com.garvoza.client.zhuanche.contract.CollectContract;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收藏的专车司机：serviceType 与收藏时相同（zhuanche）
 */
public class CollectModel implements CollectContract.CCModel {

    private static final String SERVICE_TYPE = "zhuanche";
    /**
     * -1 查询全部状态的司机
     */
    private static final int ALL_STATUS = -1;

    @Override
    public Observable<List<Driver>> queryCollect() {
        SharedPreferences sp = App.getMyPreferences();
        // memberID defaults to 0 when absent, so a logged-out user queries as passenger 0.
        long passengerId = sp.getLong("memberID", 0);
        // Coordinates are stored as floats and widened to double here; missing values read as 0,
        // 0.
        double lat = sp.getFloat("lat", 0);
        double lng = sp.getFloat("lng", 0);
        // The same ts goes into both the token and the request, so the clock is read once and
        // reused.
        long ts = System.currentTimeMillis();
        String token = SecurityUtils.getToken(String.valueOf(passengerId), SERVICE_TYPE, Config.APP_KEY,
                String.valueOf(ts), "YOUR_APP_SECRET");
        return Api.getInstance().djService.queryCollect(passengerId, SERVICE_TYPE, ALL_STATUS, lat, lng, Config.APP_KEY, ts, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Driver>sListTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> removeCollect(long employId) {
        long passengerId = App.getMyPreferences().getLong("memberID", 0);
        long ts = System.currentTimeMillis();
        // Token inputs here are passenger, driver, service type, timestamp and app key, which is a
        // different set and order from queryCollect.
        String token = SecurityUtils.getToken(String.valueOf(passengerId), String.valueOf(employId), SERVICE_TYPE,
                String.valueOf(ts), Config.APP_KEY, "YOUR_APP_SECRET");
        return Api.getInstance().djService.deleteCollect(passengerId, employId, SERVICE_TYPE, ts, Config.APP_KEY, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
