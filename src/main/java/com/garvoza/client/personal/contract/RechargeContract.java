package com.garvoza.client.personal.contract;

import android.app.Activity;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import org.json.JSONObject;

import rx.Observable;

/**
 * 余额充值
 */
public interface RechargeContract {

    interface RModel extends BaseModel {
        Observable<String> alipay(String phone, double money);

        Observable<JSONObject> wxPay(String phone, double money);

        Observable<String> unionPay(String phone, double money);
    }

    interface RView extends BaseView {
        void showLoading();

        void dismissLoading();
    }

    abstract class Presenter extends BasePresenter<RModel, RView> {
        /**
         * @param payType 1 微信, 2 支付宝, 5 银联
         */
        public abstract void recharge(Activity activity, String phone, double money, int payType);
    }
}
