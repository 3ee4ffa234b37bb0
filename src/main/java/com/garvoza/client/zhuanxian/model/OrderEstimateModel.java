/*
 * Adds a review upload to the order query inherited from ComModel. uploadZXReview sends the order
 * id, score and text with the app key. The request runs on io, passes through
 * RxSchedulers.sTransformer and is delivered on the main thread.
 */
package com.garvoza.client.zhuanxian.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanxian.api.Api;
import com.garvoza.client.zhuanxian.contract.OrderEstimateContract;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 专线评价：查询订单(ComModel)、提交评价
 */
public class OrderEstimateModel extends ComModel implements OrderEstimateContract.OEModel {

    @Override
    public Observable<Object> uploadZXReview(long orderId, double score, String content) {
        return Api.getInstance().zxService.uploadZXReview(orderId, score, content, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
