package com.garvoza.client.zhuanche.contract;

import android.app.Activity;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import org.json.JSONObject;

import rx.Observable;

/**
 * MVP contract for the payment screen: the model fetches, the presenter decides, the view only
 * renders.
 */
public interface PayContract {

    //model
    interface PModel extends BaseModel {
        Observable<PayOrderInfo> loadPayInfo(long groupId);

        Observable<Object> finishTask(long groupId, String groupType);

        Observable<String> bestPay(long groupId);

        /**
         * Unlike its siblings, this takes the amount as a long and the group id as a String, so
         * callers must convert.
         */
        Observable<String> unionPay(long amount, String groupId);

        Observable<Boolean> checkStatus(long groupId);

        Observable<PayInfo> alipayPay(long groupId);

        Observable<JSONObject> wxPay(long groupId);
    }

    //view
    interface PView extends BaseView {
        void setToAlipay(boolean toAlipay);

        /**
         * Called with the group id once payment has finished.
         */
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
         * type picks the payment channel. The values it accepts are set by the implementing
         * presenter.
         */
        public abstract void pay(Activity activity, int type);
    }
}
