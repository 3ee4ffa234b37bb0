/*
 * Submits a feedback text for the logged-in user and returns the server's answer as an Observable
 * delivered on the Android main thread. The stored phone is decrypted first, then a single
 * timestamp feeds both the token and the request.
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
 * description :  意见反馈model
 */

public class SuggestionModel {
    public Observable<Object> commitSuggestion(String suggestion){
        String phone = App.getMyPreferences().getString("phone",null);
        phone = EnDecUtil.decrypt(phone,EnDecUtil.LOCAL_KEY);
        String ts = String.valueOf(System.currentTimeMillis());
        // Here ts comes before the app key in the token, matching the order in which the request
        // sends them.
        String token = SecurityUtils.getToken(phone, suggestion,ts,
                Config.APP_KEY,"YOUR_APP_SECRET");
        return Api.getInstance().djService.commitSuggestion(phone,suggestion, ts, Config.APP_KEY,
                token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
