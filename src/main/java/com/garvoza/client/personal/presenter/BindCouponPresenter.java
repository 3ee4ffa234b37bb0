/*
 * Binds a coupon code and secret to the logged-in user, showing a loading indicator while the
 * request runs. The phone is read and decrypted on every call. On success the view shows a
 * bind-succeeded message and closes its activity; on error it shows the exception's message and
 * stays open.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.contract.BindCouponContract;

import rx.Observer;

/**
 * description :  绑定优惠券Presenter
 */

public class BindCouponPresenter extends BindCouponContract.Presenter {
    @Override
    public void onStart() {

    }

    @Override
    public void bindCoupon(String couponCode, String secret) {
        String phone = App.getMyPreferences().getString("phone", null);
        phone = EnDecUtil.decrypt(phone,EnDecUtil.LOCAL_KEY);
        // Without a phone the call ends before loading is shown, so no indicator is left on
        // screen.
        if (phone == null) return;
        mView.showLoading();
        mRxManager.add(mModel.bindCoupon(phone, couponCode, secret)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        mView.dismissLoading();
                        mView.showMsg(App.getMyString(R.string.p_bind_succeed));
                        mView.finishActivity();
                    }
                }));
    }
}
