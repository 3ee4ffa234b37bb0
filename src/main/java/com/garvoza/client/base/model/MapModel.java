/*
 * Gives the map screen two calls: queryIfService asks whether a city is served, and bindDevice
 * registers a push client id for a phone. Both request on io and deliver on the main thread. Only
 * bindDevice goes through the shared transformer.
 */
package com.garvoza.client.base.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.contract.MapContract;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.RxSchedulers;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 地图页model
 */
public class MapModel implements MapContract.MModel {

    /**
     * The raw result is passed on without unwrapping, because the view only reads its code
     * (0 = the city is served).
     */
    @Override
    public Observable<EmResult> queryIfService(String city) {
        return Api.getInstance().djService.queryIfService(city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 绑定推送设备
     * @param phone    手机号
     * @param clientId 推送客户端id
     */
    @Override
    public Observable<Object> bindDevice(String phone, String clientId) {
        // A single millisecond timestamp is used for both the token and the request, so both carry
        // the same value.
        String ts = String.valueOf(System.currentTimeMillis());
        // The token covers phone, platform, client id, app key and timestamp, in that order.
        String token = SecurityUtils.getToken(phone, "android", clientId,
                Config.APP_KEY, ts, "YOUR_APP_SECRET");
        // The arguments are sent in the same order the token was built from, with the token itself
        // last.
        return Api.getInstance().djService.bindDevice(phone, "android", clientId, Config.APP_KEY,
                ts, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
