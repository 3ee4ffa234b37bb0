/*
 * Collects the activity events for each business the user has enabled in shared preferences.
 * queryEvents picks the businesses from the service_zhuanche and service_zhuanxian flags and
 * builds one signed request per business through queryEvent. It runs those requests one after
 * another and folds every returned list into a single list, delivered on the main thread. The
 * stored location and member id are read when queryEvents is called, not when the result is
 * subscribed to.
 */
package com.garvoza.client.personal.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.EventRes;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * description :  活动中心model: 当前位置下, 开通的各业务(专车, 专线)的活动
 */

public class EventModel {

    public Observable<List<Event>> queryEvents() {
        SharedPreferences sp = App.getMyPreferences();
        List<Observable<List<Event>>> calls = new ArrayList<>();
        // With neither flag set, the call list is empty; the result is then one empty list rather
        // than no emission, because reduce emits its seed.
        if (sp.getBoolean("service_zhuanche", false)) calls.add(queryEvent("zhuanche"));
        if (sp.getBoolean("service_zhuanxian", false)) calls.add(queryEvent("zhuanxian"));
        // concat subscribes to the second request only after the first completes. An error from
        // either ends the stream with that error, and no list is emitted.
        return Observable.concat(Observable.from(calls))
                .reduce(new ArrayList<Event>(), new Func2<ArrayList<Event>, List<Event>, ArrayList<Event>>() {
                    @Override
                    public ArrayList<Event> call(ArrayList<Event> all, List<Event> events) {
                        // A null list, which comes from a null EventRes, adds nothing.
                        if (events != null) all.addAll(events);
                        return all;
                    }
                })
                .map(new Func1<ArrayList<Event>, List<Event>>() {
                    @Override
                    public List<Event> call(ArrayList<Event> events) {
                        return events;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<List<Event>> queryEvent(String serviceType) {
        SharedPreferences sp = App.getMyPreferences();
        // Coordinates are stored as floats and widened to double, so a stored 0.1f becomes
        // 0.10000000149011612, and that widened text is what gets signed. A missing coordinate
        // defaults to 0.
        double lat = sp.getFloat("lat", 0);
        double lng = sp.getFloat("lng", 0);
        long memberId = sp.getLong("memberID", 0);
        // A member id of 0 means no member is stored; it is sent as a null passenger id and is
        // left out of the signature.
        Long passengerId = memberId == 0 ? null : memberId;
        String sign = SecurityUtils.getToken(String.valueOf(lat), String.valueOf(lng), Config.APP_KEY, serviceType, "YOUR_APP_SECRET");
        return Api.getInstance().wxService
                .queryEventByService(lat, lng, Config.APP_KEY, passengerId, serviceType, sign, Config.AC_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<EventRes>sTransformer())
                .map(new Func1<EventRes, List<Event>>() {
                    @Override
                    public List<Event> call(EventRes eventRes) {
                        return eventRes == null ? null : eventRes.list;
                    }
                });
    }
}
