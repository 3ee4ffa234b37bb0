/*
 * Sends a new name and gender for the logged-in user as one request, signed with a token over
 * phone, name, gender, app key and timestamp. The phone comes from preferences, decrypted with the
 * local key. Work is subscribed on the IO scheduler and results are observed on the Android main
 * thread.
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
 * description :  设置名字性别model
 */

public class NameModel {
    public Observable<Object> updateNameGender(String name, String gender){
        String phone = App.getMyPreferences().getString("phone",null);
        phone = EnDecUtil.decrypt(phone,EnDecUtil.LOCAL_KEY);
        String ts = String.valueOf(System.currentTimeMillis());
        String token = SecurityUtils.getToken(phone,name, gender,
                Config.APP_KEY,ts,"YOUR_APP_SECRET");
        return Api.getInstance().djService.updateNameGender(phone,name,gender, Config.APP_KEY,
                ts,token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
