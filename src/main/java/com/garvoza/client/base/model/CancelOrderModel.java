/*
 * Cancels an order by service type. Type 2 computes a token over the order id and calls the
 * zhuanche endpoint. Type 5 sends the stored passenger id, name and decrypted phone to the
 * zhuanxian endpoint. Both branches share one scheduler setup at the end.
 */
package com.garvoza.client.base.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.contract.CancelOrderContract;
import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 取消订单. Type 2 zhuanche and 5 zhuanxian; other types (modules not in the build) give null,
 * which the presenter skips.
 */
public class CancelOrderModel implements CancelOrderContract.COCModel {

    @Override
    public Observable<Object> cancelOrder(int type, long orderId, String reason) {
        Observable<Object> observable;
        // The type picks both the endpoint and its arguments; the reason is passed through
        // unchanged in both cases.
        switch (type) {
            case 2:
                // appId has no source in the app; a null field is left out of the request.
                String sign = SecurityUtils.getToken(String.valueOf(orderId), Config.APP_KEY, "YOUR_APP_SECRET");
                // The sign comes from SecurityUtils.getToken over the order id and the app key.
                observable = Api.getInstance().wxService.cancelZhuancheOrder(orderId, reason, Config.APP_KEY, sign, null)
                        .compose(RxSchedulers.<Object>sTransformer());
                break;
            case 5:
                SharedPreferences sp = App.getMyPreferences();
                // When no member is stored, memberID defaults to 0 and that 0 is sent as the
                // passenger id.
                long passengerId = sp.getLong("memberID", 0);
                String passengerName = sp.getString("user_name", null);
                // The phone is saved encrypted with EnDecUtil.LOCAL_KEY and decrypted here before
                // sending.
                String passengerPhone = EnDecUtil.decrypt(sp.getString("phone", null), EnDecUtil.LOCAL_KEY);
                observable = Api.getInstance().zxService.cancelZXOrder(Config.APP_KEY, reason, orderId,
                        passengerId, passengerName, passengerPhone)
                        .compose(RxSchedulers.<Object>sTransformer());
                break;
            default:
                // Returning here skips the scheduler setup, so unsupported types yield null
                // instead of an Observable.
                return null;
        }
        // Both handled types arrive with the transformer applied. This line adds io for the
        // request and the main thread for delivery.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
