/*
 * Fetches one page of a phone number's coupons. The page and limit are signed as strings, together
 * with the phone, timestamp and app key, and then sent as ints through djService. The call runs on
 * the IO scheduler and the page is delivered on the main thread.
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.CouponContract;
import com.garvoza.client.personal.entry.Coupon;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description :  优惠券model
 */

public class CouponModel implements CouponContract.CModel {
    @Override
    public Observable<Page<Coupon>> getCoupons(String phone, int page, int limit) {
        String ts = String.valueOf(System.currentTimeMillis());
        // The fields are signed in the order phone, ts, app key, page, limit, which is not the
        // order of the request's arguments; swapping them changes the token input.
        String token = SecurityUtils.getToken(phone, ts, Config.APP_KEY, String.valueOf(page), String.valueOf(limit), "YOUR_APP_SECRET");
        return Api.getInstance().djService.queryCoupons(phone, ts, Config.APP_KEY, page, limit, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<Coupon>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
