/*
 * Supplies the zhuanche map page with three streams: drivers near a given point, events for the
 * stored location, and the appointment time. Each builds a request, runs it on the IO scheduler,
 * unwraps it through RxSchedulers and delivers on the main thread. queryEvent alone goes through
 * the base Api's wxService rather than this module's Api.
 */
package com.garvoza.client.zhuanche.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.EventRes;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanche.api.Api;
import com.garvoza.client.zhuanche.contract.MapZCContract;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 专车首页地图的 model
 */
public class MapZCModel implements MapZCContract.MZCModel {

    @Override
    public Observable<List<Driver>> queryZhuanCheDriver(double lat, double lng) {
        // ts is kept as a string because the token and the request both get that same string.
        String ts = String.valueOf(System.currentTimeMillis());
        String token = SecurityUtils.getToken(String.valueOf(lat), String.valueOf(lng), Config.APP_KEY, ts, "YOUR_APP_SECRET");
        return Api.getInstance().djService.queryZhuanCheDriver(lat, lng, ts, Config.APP_KEY, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Driver>sListTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<Event>> queryEvent() {
        SharedPreferences sp = App.getMyPreferences();
        double lat = sp.getFloat("lat", 0);
        double lng = sp.getFloat("lng", 0);
        // 未登录时不传乘客
        long memberId = sp.getLong("memberID", 0);
        Long passengerId = memberId == 0 ? null : memberId;
        // The sign covers location, app key and service type but not passengerId, so it is the
        // same whether or not the user is logged in.
        String sign = SecurityUtils.getToken(String.valueOf(lat), String.valueOf(lng), Config.APP_KEY, "zhuanche", "YOUR_APP_SECRET");
        return com.garvoza.client.base.api.Api.getInstance().wxService
                .queryEventByService(lat, lng, Config.APP_KEY, passengerId, "zhuanche", sign, Config.AC_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<EventRes>sTransformer())
                .map(new Func1<EventRes, List<Event>>() {
                    @Override
                    public List<Event> call(EventRes eventRes) {
                        // A null response body yields a null list rather than an error, so
                        // subscribers must handle null.
                        return eventRes == null ? null : eventRes.list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Long> queryAppointmentTime() {
        // Takes no parameters and sends no token.
        return Api.getInstance().djService.queryAppointmentTime()
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Long>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
