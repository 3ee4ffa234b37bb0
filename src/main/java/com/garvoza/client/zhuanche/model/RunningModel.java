/*
 * Feeds the zhuanche trip page with the order, the driver's current place, a reminder request and
 * a share link. Order loading is delegated to OrderEstimateModel so both pages use the same
 * request. getLineShareUrl reads its string straight from the response instead of going through
 * RxSchedulers.
 */
package com.garvoza.client.zhuanche.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanche.api.Api;
import com.garvoza.client.zhuanche.contract.RunningContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.entry.ZCPlace;
import com.garvoza.client.zhuanxian.entry.LineResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 专车行程页的数据：订单、司机位置、催单、分享地址
 */
public class RunningModel implements RunningContract.RModel {

    @Override
    public Observable<ZCOrder> findOne(long orderId) {
        // A fresh OrderEstimateModel is created per call; it has no fields, so no state is lost
        // between calls.
        return new OrderEstimateModel().queryZCOrder(orderId);
    }

    @Override
    public Observable<ZCPlace> queryPlace(long employId) {
        return Api.getInstance().djService.queryPlace(employId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<ZCPlace>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> reminderOrder(long orderId) {
        // Sends the reminder with only the order id and app key, no token.
        return Api.getInstance().zcService.reminder(orderId, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getLineShareUrl(long orderId) {
        // 接口直接返回 LineResult，不是 EmResult
        return Api.getInstance().djService.getLineShareUrl(orderId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<LineResult, String>() {
                    @Override
                    public String call(LineResult lineResult) {
                        // A null response becomes an empty string, but a null data field is passed
                        // on as null.
                        return lineResult == null ? "" : lineResult.data;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }
}
