/*
 * Fetches one order by id through the shared Api service with the app key. The request runs on the
 * io scheduler, passes through RxSchedulers.sTransformer and emits on the Android main thread.
 * Subclasses inherit this query.
 */
package com.garvoza.client.zhuanxian.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanxian.api.Api;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 专线订单的公共查询
 */
public class ComModel {

    public Observable<ZXOrder> queryZXOrder(long orderId) {
        return Api.getInstance().zxService.findZXOne(orderId, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<ZXOrder>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
