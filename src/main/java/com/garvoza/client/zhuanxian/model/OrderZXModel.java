/*
 * Loads one page of the passenger's orders. The page number and size are passed straight to the
 * service with the app key. The request runs on io, passes through RxSchedulers.sTransformer and
 * emits on the main thread.
 */
package com.garvoza.client.zhuanxian.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanxian.api.Api;
import com.garvoza.client.zhuanxian.contract.OrderZXContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 专线订单列表，page 从 1 开始
 */
public class OrderZXModel implements OrderZXContract.OZXModel {

    @Override
    public Observable<Page<ZXOrder>> queryOrders(int page, int rows) {
        // The passenger id is read from preferences on every call, so each query uses the id
        // stored at that moment. When no memberID is stored, 0 is sent.
        long passengerId = App.getMyPreferences().getLong("memberID", 0);
        return Api.getInstance().zxService.queryZXOrders(passengerId, page, rows, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<ZXOrder>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
