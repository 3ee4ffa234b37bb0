/*
 * Loads the member record for a phone number. The phone, app key and timestamp are signed in the
 * same order in which they are passed to djService.getMemberInfo. The call runs on the IO
 * scheduler and the Member is delivered on the main thread.
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.PersonalCenterContract;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description :  个人中心model
 */

public class PersonCenterModel implements PersonalCenterContract.PCModel {
    @Override
    public Observable<Member> memberInfo(String phone) {
        // Computed once so that the signed timestamp and the sent timestamp match.
        String ts = String.valueOf(System.currentTimeMillis());
        String token = SecurityUtils.getToken(phone, Config.APP_KEY, ts, "YOUR_APP_SECRET");
        return Api.getInstance().djService.getMemberInfo(phone, Config.APP_KEY, ts, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
