/*
 * Declares the zhuanxian payment screen after a trip. The presenter loads what is owed and then
 * pays through a channel chosen by an int payType. The view is updated with loading flags, the pay
 * details and completion.
 */
package com.garvoza.client.zhuanxian.contract;

import android.app.Activity;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import org.json.JSONObject;

import rx.Observable;

/**
 * 专线行程结束后的结算
 */
public interface PayContract {

    interface PView extends BaseView {
        void showLoading();

        void dismissLoading();

        void orderComplete(long orderId);

        void showPayInfo(PayOrderInfo orderInfo);

        void setPayResultLoading(boolean loading);
    }

    interface PModel extends BaseModel {
        Observable<PayOrderInfo> loadPayInfo(long orderId);

        /**
         * @param type 业务类型, 如 "zhuanxian"
         */
        Observable<String> unionPay(long orderId, String type);

        Observable<JSONObject> wxPay(long orderId);

        Observable<PayInfo> alipayPay(long orderId);

        /**
         * 是否已支付完成
         */
        Observable<Boolean> checkStatus(long orderId);

        /**
         * bestPay takes only the order id; no business type is passed, unlike unionPay.
         */
        Observable<String> bestPay(long orderId);

        /**
         * @param payType "balance" 余额 或 "sign" 签单
         */
        Observable<Object> finishTask(long orderId, String payType);
    }

    abstract class Presenter extends BasePresenter<PModel, PView> {
        public abstract void loadPayInfo(long orderId);

        /**
         * payType is an int here while finishTask takes a string, so the two are distinct
         * encodings of the pay method.
         */
        public abstract void pay(Activity act, int payType);
    }
}
