/*
 * Creates recharge pre-orders for three payment channels through djService. Each call sends the
 * phone, the amount and the platform string "android", with no timestamp or signature. The Alipay
 * and UnionPay calls return a string as is. The WeChat reply is turned from a Gson JsonElement
 * into an org.json JSONObject. Every request runs on the IO scheduler and delivers on the main
 * thread.
 */
package com.garvoza.client.personal.model;

import com.google.gson.JsonElement;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.RechargeContract;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * description :  余额充值model, 三个预下单接口
 */

public class RechargeModel implements RechargeContract.RModel {
    @Override
    public Observable<String> alipay(String phone, double money) {
        return Api.getInstance().djService.getAlipayUrl(phone, "android", money)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JSONObject> wxPay(String phone, double money) {
        return Api.getInstance().djService.getWxPay(phone, "android", money)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<JsonElement>sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        // A reply whose text is not a JSON object is logged and becomes a null
                        // JSONObject passed to onNext, not an error. A null element throws in
                        // toString, and that ends in onError.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(jsonElement.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return jsonObject;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> unionPay(String phone, double money) {
        // Here the amount comes before the platform string, the reverse of the other two calls.
        return Api.getInstance().djService.getUnionpayUrl(phone, money, "android")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
