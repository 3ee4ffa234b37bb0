/*
 * Backs the zhuanche review page by fetching one order, submitting a rating with tips, and
 * collecting the order's driver. Every method returns an Observable that runs on the IO scheduler
 * and emits on the main thread. collectEmploy differs in using the base Api's djService and a
 * signed token, while the other two use this module's zcService.
 */
package com.garvoza.client.zhuanche.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanche.api.Api;
import com.garvoza.client.zhuanche.contract.OrderEstimateContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 专车评价：查询订单、提交评价、收藏司机
 */
public class OrderEstimateModel implements OrderEstimateContract.OEModel {

    @Override
    public Observable<ZCOrder> queryZCOrder(long orderId) {
        // djHost without the trailing "/"
        String serverUrl = Config.djHost.substring(0, Config.djHost.length() - 1);
        return Api.getInstance().zcService.findZCOne(orderId, Config.APP_KEY, serverUrl)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<ZCOrder>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> uploadZCReview(long orderId, double grade, String tips) {
        // grade is sent exactly as given; no range check is made here.
        return Api.getInstance().zcService.review(orderId, grade, tips, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> collectEmploy(long employId, String serviceType) {
        long passengerId = App.getMyPreferences().getLong("memberID", 0);
        long ts = System.currentTimeMillis();
        // serviceType comes from the caller and is both signed and sent, so the token changes with
        // it.
        String token = SecurityUtils.getToken(String.valueOf(employId), String.valueOf(passengerId), serviceType,
                Config.APP_KEY, String.valueOf(ts), "YOUR_APP_SECRET");
        return com.garvoza.client.base.api.Api.getInstance().djService
                .collectEmploy(employId, passengerId, serviceType, Config.APP_KEY, ts, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
