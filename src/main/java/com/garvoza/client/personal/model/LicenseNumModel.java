/*
 * Updates the car number of the logged-in user, whose phone is read from preferences and decrypted
 * with the local key. One timestamp is shared by the token and the request. The Observable
 * subscribes on the IO scheduler and delivers on the Android main thread.
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description :  车牌号model
 */

public class LicenseNumModel {
    public Observable<Object> updateCarNumber(String carNum) {
        String phone = App.getMyPreferences().getString("phone", null);
        phone = EnDecUtil.decrypt(phone, EnDecUtil.LOCAL_KEY);
        String ts = String.valueOf(System.currentTimeMillis());
        String token = SecurityUtils.getToken(phone, carNum, Config.APP_KEY, ts, "YOUR_APP_SECRET");
        return Api.getInstance().djService.updateCarNumber(phone, carNum, Config.APP_KEY, ts, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
