/*
 * Defines the MVP contract for paying an order group: the presenter loads payment data through the
 * model, shows it on the view and, in pay, starts the chosen channel. The model calls return
 * Observables, so nothing runs until the presenter subscribes.
 */
package com.garvoza.client.zhuanche.contract;

import android.app.Activity;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import org.json.JSONObject;

import rx.Observable;

public interface PayContract {

    //model
    interface PModel extends BaseModel {
        Observable<PayOrderInfo> loadPayInfo(long groupId);

        Observable<Object> finishTask(long groupId, String payType);

        /**
         * The bestPay and unionPay results are plain Strings, matching the String prepay responses
         * of the service interface.
         */
        Observable<String> bestPay(long groupId);

        /**
         * type is the business of the order, e.g. "zhuanche".
         */
        Observable<String> unionPay(long groupId, String type);

        Observable<Boolean> checkStatus(long groupId);

        Observable<PayInfo> alipayPay(long groupId);

        Observable<JSONObject> wxPay(long groupId);
    }

    //view
    interface PView extends BaseView {
        void setToAlipay(boolean toAlipay);

        void orderComplete(long groupId);

        void showPayInfo(PayOrderInfo orderInfo);

        void setPayResultLoading(boolean show);

        void dismissLoading();

        void showLoading();
    }

    //presenter
    abstract class Presenter extends BasePresenter<PModel, PView> {

        public abstract void loadPayInfo(long groupId);

        /**
         * The int type picks the payment channel; its values are defined by the implementing
         * presenter.
         */
        public abstract void pay(Activity activity, int type);
    }
}
