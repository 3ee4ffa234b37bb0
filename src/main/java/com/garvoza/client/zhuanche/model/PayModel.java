/*
 * Runs the payment step after a zhuanche trip. It loads what is owed, requests a payment order
 * from one of several channels, settles by balance or sign, and polls whether payment completed.
 * loadPayInfo uses this module's Api and the other methods go through the base Api. Each result is
 * delivered on the main thread after an IO-thread request, and signed calls derive their sign from
 * the order id, the app key and APP_SECRET.
 */
package com.garvoza.client.zhuanche.model;

import com.google.gson.JsonElement;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanche.api.Api;
import com.garvoza.client.zhuanche.contract.PayContract;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 专车行程结束后的支付
 */
public class PayModel implements PayContract.PModel {

    private static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * Shorthand for the base module's Api singleton, whose services differ from this module's Api
     * of the same simple name.
     */
    private static com.garvoza.client.base.api.Api baseApi() {
        return com.garvoza.client.base.api.Api.getInstance();
    }

    @Override
    public Observable<PayOrderInfo> loadPayInfo(long orderId) {
        return Api.getInstance().djService.loadPayInfo(orderId, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PayOrderInfo>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> finishTask(long orderId, String payType) {
        // The sign covers orderId, payType and the app key; the request also fixes the role as
        // passenger and sends the app key twice.
        String sign = SecurityUtils.getToken(String.valueOf(orderId), payType, Config.APP_KEY, APP_SECRET);
        return baseApi().wxService.finishZCTask(orderId, payType, "passenger", Config.APP_KEY, sign, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> bestPay(long orderId) {
        // The business type is fixed to zhuanche here, whereas unionPay takes it from the caller.
        return baseApi().djService.bestPay("zhuanche", orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> unionPay(long orderId, String type) {
        return baseApi().djService.unionPay(type, orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> checkStatus(long orderId) {
        // Signed with the order id and app key only.
        String sign = SecurityUtils.getToken(String.valueOf(orderId), Config.APP_KEY, APP_SECRET);
        return baseApi().wxService.checkZCStatus(orderId, Config.APP_KEY, sign, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Boolean>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PayInfo> alipayPay(long orderId) {
        return baseApi().djService.alipayZCPay(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PayInfo>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JSONObject> wxPay(long orderId) {
        return baseApi().djService.wxZCPay(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<JsonElement>sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        JSONObject jsonObject = null;
                        try {
                            // The Gson element is turned back into JSON text and reparsed, giving
                            // an org.json object; on a parse error the stack trace is printed and
                            // null is emitted instead of an error.
                            jsonObject = new JSONObject(jsonElement.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return jsonObject;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }
}
