/*
 * Sends a new contact name and mobile number for the logged-in user to the server and returns the
 * reply as an Observable. The phone comes from preferences and is decrypted with the local key. A
 * millisecond timestamp is taken, and the request is signed with a token made from phone, name,
 * mobile, app key and that timestamp.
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
 * description :  联系信息model
 */

public class ContactModel {
    public Observable<Object> updateEcnEcp(String name, String mobile){
        String phone = App.getMyPreferences().getString("phone",null);
        phone = EnDecUtil.decrypt(phone,EnDecUtil.LOCAL_KEY);
        String ts = String.valueOf(System.currentTimeMillis());
        // The same ts string goes into both the token and the request, so it is taken once and
        // reused rather than read from the clock twice.
        String token = SecurityUtils.getToken(phone,name,mobile,Config.APP_KEY,ts,"YOUR_APP_SECRET");
        return Api.getInstance().djService.updateEcnEcp(phone,name,mobile,Config.APP_KEY,
                ts,token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
