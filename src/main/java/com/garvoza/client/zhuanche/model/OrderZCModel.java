/*
 * Fetches one page of the logged-in passenger's zhuanche orders, passing the page number and row
 * count straight through, with the passenger id read from preferences (0 if absent).
 */
package com.garvoza.client.zhuanche.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanche.api.Api;
import com.garvoza.client.zhuanche.contract.OrderZCContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 专车订单列表，page 从 0 开始
 */
public class OrderZCModel implements OrderZCContract.OZCModel {

    @Override
    public Observable<Page<ZCOrder>> queryOrders(int page, int rows) {
        // Read on each call, so a changed login takes effect on the next page request.
        long passengerId = App.getMyPreferences().getLong("memberID", 0);
        // status 不传，查询全部状态
        return Api.getInstance().zcService.queryZCOrders(passengerId, page, null, rows, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<ZCOrder>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
