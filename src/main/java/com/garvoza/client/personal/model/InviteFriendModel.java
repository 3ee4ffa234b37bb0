/*
 * Tells the server that the logged-in user shared through a given platform. The call is signed
 * with the decrypted stored phone, the platform, a fixed client value, the app key and a fresh
 * timestamp. The work subscribes on the IO scheduler and its result is delivered on the Android
 * main thread.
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
 * description :  邀请好友model
 */

public class InviteFriendModel {
    /**
     * Reports a share on sharePlatform. The fixed value "android" goes into both the token
     * and the request.
     */
    public Observable<Object> shareSucceed(String sharePlatform) {
        String phone = App.getMyPreferences().getString("phone", null);
        phone = EnDecUtil.decrypt(phone, EnDecUtil.LOCAL_KEY);
        String ts = String.valueOf(System.currentTimeMillis());
        // The token values follow the request's own parameter order, with one ts reused for both
        // so the two always agree.
        String token = SecurityUtils.getToken(phone, sharePlatform, "android", Config.APP_KEY, ts, "YOUR_APP_SECRET");
        return Api.getInstance().djService.shareSuccess(phone, sharePlatform, "android", Config.APP_KEY, ts, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
