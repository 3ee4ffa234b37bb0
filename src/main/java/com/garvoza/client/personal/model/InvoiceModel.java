/*
 * Wraps two invoice calls: reading the amount the user may still invoice, and applying for an
 * invoice. Each is signed with a token built from some of its inputs, the app key and a
 * millisecond timestamp. The caller passes the phone in, so nothing is read from preferences here.
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.InvoiceContract;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvoiceModel implements InvoiceContract.IModel {
    @Override
    public Observable<Double> getLimit(String phone) {
        String ts = String.valueOf(System.currentTimeMillis());
        // The token takes phone, app key, ts, while the request sends phone, ts, app key; the two
        // orders differ.
        String token = SecurityUtils.getToken(phone, Config.APP_KEY, ts, "YOUR_APP_SECRET");
        return Api.getInstance().djService.queryApplyForLimit(phone, ts, Config.APP_KEY, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> applyForInvoice(String phone, double orderFee, String taxName, String taxNum, String email, String remark) {
        // Every application uses this one fixed service name, and it is part of the token.
        String serviceName = "客运服务费";
        String ts = String.valueOf(System.currentTimeMillis());
        // Only phone, service name, fee, ts and app key go into the token, so tax name, tax
        // number, email and remark are sent outside it. The fee enters as
        // String.valueOf(orderFee), e.g. 120.0 gives "120.0".
        String token = SecurityUtils.getToken(phone, serviceName, String.valueOf(orderFee), ts, Config.APP_KEY, "YOUR_APP_SECRET");
        return Api.getInstance().djService.applyForInvoice(phone, serviceName, orderFee, taxName, taxNum, email, ts, Config.APP_KEY, token, remark)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
