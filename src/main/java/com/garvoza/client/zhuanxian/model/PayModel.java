/*
 * Wraps the payment endpoints of the shared service for one order: loading payment info, checking
 * status, getting payment data for the wx, alipay, union and best pay channels, and finishing the
 * task after payment. Each method runs its request on the io scheduler and passes it through
 * RxSchedulers.sTransformer. wxPay also maps the result before it is delivered on the main thread.
 * The methods keep no state, so they can be called in any order.
 */
package com.garvoza.client.zhuanxian.model;

import com.google.gson.JsonElement;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanxian.contract.PayContract;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 专线行程结束后的支付(afterpay 接口)，与 PrePayModel 同形
 */
public class PayModel implements PayContract.PModel {

    @Override
    public Observable<PayOrderInfo> loadPayInfo(long orderId) {
        return Api.getInstance().djService.loadPayZXInfo(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PayOrderInfo>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> checkStatus(long orderId) {
        return Api.getInstance().djService.checkZXStatus(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Boolean>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JSONObject> wxPay(long orderId) {
        // The service answers with a Gson JsonElement. The map step turns it into an org.json
        // JSONObject for the caller.
        return Api.getInstance().djService.wxZXPay(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<JsonElement>sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        JSONObject jsonObject = null;
                        try {
                            // The element is reparsed from its JSON text. If parsing throws, the
                            // stack trace is printed and null is emitted in place of an object.
                            jsonObject = new JSONObject(jsonElement.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return jsonObject;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PayInfo> alipayPay(long orderId) {
        return Api.getInstance().djService.alipayZXPay(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PayInfo>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> finishTask(long orderId, String payType) {
        // Sends the pay type together with the fixed role string passenger.
        return Api.getInstance().djService.zxfinishTask(orderId, payType, "passenger")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> unionPay(long orderId, String type) {
        // The service takes its arguments in the other order: type first, then the order id.
        return Api.getInstance().djService.unionPay(type, orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> bestPay(long orderId) {
        // Sends the fixed business type zhuanxian along with the order id.
        return Api.getInstance().djService.bestPay("zhuanxian", orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
