/*
 * Turns a recharge request into a pre-order for the chosen channel and hands the reply to Payer.
 * The WeChat payload goes to wxPay, the Alipay string goes to alipay with this presenter as the
 * listener, and the UnionPay string goes to payUnionPay. Each channel shows a loading view first
 * and dismisses it on both success and failure; a failure also shows ExceptionUtil's message.
 */
package com.garvoza.client.personal.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.pay.Payer;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.personal.contract.RechargeContract;

import org.json.JSONObject;

/**
 * description :  余额充值Presenter: 预下单后交给对应的支付渠道
 */

public class RechargePresenter extends RechargeContract.Presenter implements Payer.OnAlipayListener {

    @Override
    public void onStart() {
    }

    @Override
    public void recharge(final Activity activity, String phone, double money, int payType) {
        // An empty or null phone ends the call silently, with no loading view and no message.
        if (TextUtils.isEmpty(phone)) return;
        // Only types 1, 2 and 5 do anything; any other value is ignored without feedback.
        switch (payType) {
            case 1: //微信
                mView.showLoading();
                mRxManager.add(mModel.wxPay(phone, money).subscribe(new EObserver<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        mView.dismissLoading();
                        // The JSONObject is null when the model could not parse the reply, and it
                        // is handed on as it is.
                        new Payer().wxPay(activity, jsonObject, "recharge");
                    }
                }));
                break;
            case 2: //支付宝
                mView.showLoading();
                mRxManager.add(mModel.alipay(phone, money).subscribe(new EObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(String url) {
                        mView.dismissLoading();
                        // Passing this presenter as the Payer.OnAlipayListener lets Payer report
                        // the Alipay outcome back to it.
                        new Payer().alipay(activity, url, RechargePresenter.this);
                    }
                }));
                break;
            case 5: //银联, 结果回到 RechargeActivity.onActivityResult
                mView.showLoading();
                mRxManager.add(mModel.unionPay(phone, money).subscribe(new EObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(String tn) {
                        mView.dismissLoading();
                        Payer.payUnionPay(activity, tn);
                    }
                }));
                break;
        }
    }

    @Override
    public void payResult(String resultStatus) {
        // Payer.getAlipayTips maps the Alipay status to a value, and App.getMyString turns that
        // value into the text shown.
        mView.showMsg(App.getMyString(Payer.getAlipayTips(resultStatus)));
    }
}
