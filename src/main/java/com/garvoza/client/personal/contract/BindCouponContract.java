package com.garvoza.client.personal.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * 绑定优惠券
 */
public interface BindCouponContract {

    interface BModel extends BaseModel {
        Observable<Object> bindCoupon(String phone, String code, String codeKey);
    }

    interface BView extends BaseView {
        void showLoading();

        void dismissLoading();

        void finishActivity();
    }

    abstract class Presenter extends BasePresenter<BModel, BView> {
        public abstract void bindCoupon(String couponCode, String secret);
    }
}
