/*
 * Binds a coupon code to a phone number by signing the request fields with SecurityUtils.getToken
 * and sending them through the personal Api's djService. The request runs on the IO scheduler,
 * passes through the shared RxSchedulers transformer, and its result is delivered on the Android
 * main thread.
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.BindCouponContract;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description :  绑定优惠券model
 */

public class BindCouponModel implements BindCouponContract.BModel {
    @Override
    public Observable<Object> bindCoupon(String phone, String code, String codeKey) {
        // One timestamp string is made and both signed and sent, so the token and the request
        // carry the same value.
        String ts = String.valueOf(System.currentTimeMillis());
        String token = SecurityUtils.getToken(phone, code, codeKey, ts, Config.APP_KEY, "YOUR_APP_SECRET");
        return Api.getInstance().djService.bindCoupon(phone, code, codeKey, ts, Config.APP_KEY, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
