/*
 * Wraps the pre-payment steps for a line order as Observables: loading payment details, checking
 * pre-pay status, requesting channel-specific payment data, telling the server which pay type was
 * chosen, and finishing the task. Every method sends the order id to the server, runs on the IO
 * scheduler and delivers on the main thread. No state is kept between calls, so the caller's flow
 * decides their order.
 */
package com.garvoza.client.zhuanxian.model;

import com.google.gson.JsonElement;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanxian.contract.PrePayContract;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PrePayModel implements PrePayContract.PModel {


    @Override
    public Observable<PayOrderInfo> loadPayInfo(long orderId) {
       return Api.getInstance().djService.loadPayZXInfo(orderId)
               .subscribeOn(Schedulers.io())
               .compose(RxSchedulers.<PayOrderInfo>sTransformer())
               .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> checkStatus(long orderId) {
        return Api.getInstance().djService.checkZXPreStatus(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Boolean>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JSONObject> wxPay(long orderId) {
        // The response is unwrapped as a Gson JsonElement and then re-parsed from its text into an
        // org.json JSONObject. This conversion runs on the IO thread because it sits before
        // observeOn.
        return Api.getInstance().djService.wxZXPrePay(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<JsonElement>sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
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
    public Observable<PayInfo> alipayPay(long orderId) {
        return Api.getInstance().djService.alipayZXPrePay(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PayInfo>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> finishTask(long orderId, String payType) {
        // Sends a fixed role string alongside the order id and pay type.
        return Api.getInstance().djService.zxfinishTask(orderId,payType,"passenger")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> unionPay(long orderId, String type) {
        // The service takes the type first and the order id second, the reverse of this
        // method's parameters.
        return Api.getInstance().djService.unionPay(type,orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> bestPay(long orderId) {
        // The first argument is a fixed business-type string, in the same slot where unionPay
        // passes its type.
        return Api.getInstance().djService.bestPay("zhuanxian",orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> toPrePay(long orderId, String payType) {
        // Unlike the other calls, this one goes through wxService and adds the app key.
        return Api.getInstance().wxService.zxtoPrePay(orderId,payType,Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
