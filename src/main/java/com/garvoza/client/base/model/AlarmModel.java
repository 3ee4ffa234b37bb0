/*
 * Provides the alarm screen's two network calls. setOrder fetches the order for a service type,
 * and submit posts the alarm with the trip point and coordinates. Each Observable it returns
 * requests on the io scheduler, passes through RxSchedulers.sTransformer, and delivers on the main
 * thread.
 */
package com.garvoza.client.base.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.contract.AlarmContract;
import com.garvoza.client.lib.http.RxSchedulers;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 一键报警: loads the order (as a Gson map) and posts the alarm with the passenger's place.
 */
public class AlarmModel implements AlarmContract.ACModel {

    @Override
    public Observable<Object> submit(int serverType, long orderId, String tripPoint, double latitude, double longitude) {
        // The request goes out on io, and observeOn makes the subscriber run on the main thread.
        return Api.getInstance().wxService.addAlarm(serverType, orderId, tripPoint, latitude, longitude, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Type 2 zhuanche, 5 zhuanxian; null for other types (the presenter skips it).
     */
    @Override
    public Observable<Object> setOrder(int type, long id) {
        Observable<Object> observable;
        // Any type other than 2 or 5 returns before schedulers are attached, so callers get null
        // rather than an Observable.
        if (type == 2) {
            observable = Api.getInstance().zcService.findZCOne(id, Config.APP_KEY)
                    .compose(RxSchedulers.<Object>sTransformer());
        } else if (type == 5) {
            observable = Api.getInstance().zxService.findZXOne(id, Config.APP_KEY)
                    .compose(RxSchedulers.<Object>sTransformer());
        } else {
            return null;
        }
        // The schedulers are attached once here for both branches. subscribeOn placed after
        // compose still moves the request onto io.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
