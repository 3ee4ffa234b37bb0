/*
 * Supplies the running-order screen's data as Observables: the place for an employee id, the order
 * itself, a reminder request and a share link for the line. Calls run on the IO scheduler and are
 * delivered on the main thread, except findOne, which hands back whatever ComModel returns.
 */
package com.garvoza.client.zhuanxian.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanxian.api.Api;
import com.garvoza.client.zhuanxian.contract.ZXRunningContract;
import com.garvoza.client.zhuanxian.entry.LineResult;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.entry.ZXPlace;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ZXRunModel implements ZXRunningContract.RModel {

    @Override
    public Observable<ZXPlace> queryPlace(long employId) {
        return Api.getInstance().djService.queryPlace(employId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<ZXPlace>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ZXOrder> findOne(long orderId) {
        // A fresh ComModel is created on each call and its Observable is returned unchanged, so
        // threading follows that class.
        return new ComModel().queryZXOrder(orderId);
    }

    @Override
    public Observable<Object> reminderOrder(long orderId) {
        return Api.getInstance().zxService.reminder(orderId, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getLineShareUrl(long orderId) {
        // No RxSchedulers transformer is applied here, so the raw LineResult reaches the map and
        // its data field is emitted as the URL.
        return Api.getInstance().djService.getLineShareUrl(orderId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<LineResult, String>() {
                    @Override
                    public String call(LineResult lineResult) {
                        // A null result becomes an empty string rather than an error.
                        if (lineResult == null)
                            return "";
                        return lineResult.data;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }


}
