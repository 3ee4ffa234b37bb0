/*
 * Handles the invoice screen's two requests for a phone number: reading how much can still be
 * invoiced and submitting an invoice application. Each request first checks the phone, shows the
 * loading indicator, subscribes to the model's observable and registers that subscription with
 * mRxManager. The view is then told the outcome. Only getLimit dismisses the loading indicator on
 * success; applyForInvoice dismisses it only on error.
 */
package com.garvoza.client.personal.presenter;

import android.text.TextUtils;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.personal.contract.InvoiceContract;

import rx.Observer;

public class InvoicePresenter extends InvoiceContract.Presenter {

    @Override
    public void onStart() {
    }

    @Override
    public void getLimit(String phone) {
        // An empty or null phone returns before any loading indicator or view callback, so the
        // view keeps whatever limit it showed before.
        if (TextUtils.isEmpty(phone)) return;
        mView.showLoading();
        mRxManager.add(mModel.getLimit(phone).subscribe(new Observer<Double>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                // On failure the limit is reset to 0 so a stale amount is not left on screen after
                // the error message.
                mView.setLimitMoney(0);
            }

            @Override
            public void onNext(Double money) {
                mView.dismissLoading();
                if (money == null) {
                    mView.setLimitMoney(0);
                } else {
                    // A null result shows 0; otherwise the amount goes through CommonUtil.df with
                    // 1 before reaching the view.
                    mView.setLimitMoney(CommonUtil.df(money, 1));
                }
            }
        }));
    }

    @Override
    public void applyForInvoice(String phone, double money, String receiptTitle, String identityCode, String email, String memo) {
        if (TextUtils.isEmpty(phone)) return;
        mView.showLoading();
        mRxManager.add(mModel.applyForInvoice(phone, money, receiptTitle, identityCode, email, memo).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object object) {
                // Success is reported on the first emitted value, whatever it contains; the
                // loading indicator is not dismissed on this path.
                mView.applySucceed();
            }
        }));
    }
}
