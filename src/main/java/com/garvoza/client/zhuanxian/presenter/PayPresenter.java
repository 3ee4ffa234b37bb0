/*
 * Loads payment details for an order, starts the chosen payment channel and polls the order status
 * until the server reports it done. loadPayInfo stores the order id that every later call reads
 * and, when the details are present, posts checkTask. checkTask calls checkIsComplete, which
 * reschedules itself every DELAYED_INTERVAL until the order is done. Balance and sign payments go
 * through finishTask, which drops pending polls and Rx subscriptions before reporting completion,
 * and onDestroy also removes pending polls. loadPayInfo must run before pay, since the channel
 * methods read mOrderId.
 */
package com.garvoza.client.zhuanxian.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.pay.Payer;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.contract.PayContract;

import org.json.JSONObject;

import rx.Observable;

public class PayPresenter extends PayContract.Presenter implements Payer.OnAlipayListener{
    /**
     * new Handler() binds to the looper of the thread that creates the presenter; it carries the
     * delayed status polls.
     */
    private Handler mHandler = new Handler();
    private long mOrderId;
    /**
     * Delay in milliseconds between status polls.
     */
    private static final int DELAYED_INTERVAL = 1500;

    @Override
    public void loadPayInfo(long orderId) {
        mOrderId = orderId;
        Observable<PayOrderInfo> observable = mModel.loadPayInfo(orderId);
        mView.showLoading();
        mRxManager.add(observable.subscribe(new EObserver<PayOrderInfo>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                mView.showPayInfo(null);
            }

            @Override
            public void onNext(PayOrderInfo payInfo) {
                // Polling starts only for non-null details. Null shows a data-error toast, and the
                // view still receives null.
                if (payInfo != null) {
                    mHandler.post(checkTask);
                } else {
                    MToast.showToast(App.getContext(), R.string.data_error);
                }
                mView.dismissLoading();
                mView.showPayInfo(payInfo);
            }
        }));
    }

    @Override
    public void pay(final Activity ctx, int payType) {

        // Pay types 1–6 pick WeChat, Alipay, balance, sign, UnionPay and BestPay. Any other type
        // does nothing.
        switch (payType) {
            case 1:
                wxPay(ctx);
                break;
            case 2:
                aliPay(ctx);
                break;
            case 3:
                finishTask("balance");
                break;
            case 4:
                finishTask("sign");
                break;
            case 5:
                unionPay(ctx);
                break;
            case 6:
                bestPay(ctx);
                break;
        }
    }
    /*
   微信支付
    */
    private void wxPay(final Activity ctx) {
        Observable<JSONObject> observable = mModel.wxPay(mOrderId);
        mView.showLoading();
        mRxManager.add(observable.subscribe(new EObserver<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(JSONObject json) {
                mView.dismissLoading();
                // Completion is not reported back through this call; the presenter learns of it
                // from the status poll started by loadPayInfo.
                new Payer().wxPay(ctx, json, "order_pay");
            }
        }));
    }
    /*
    支付宝支付
     */
    private void aliPay(final Activity ctx) {
        Observable<PayInfo> observable = mModel.alipayPay(mOrderId);
        mView.showLoading();
        mRxManager.add(observable.subscribe(new EObserver<PayInfo>() {

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(PayInfo payInfo) {
                mView.dismissLoading();
                if (payInfo != null) {
                    // This presenter is passed as the listener, so payResult receives the Alipay
                    // result code.
                    new Payer().alipay(ctx, payInfo.url, PayPresenter.this);
                } else {
                    MToast.showToast(App.getContext(), R.string.data_error);
                }
            }
        }));

    }
    /*
     银联支付
     */
    private void unionPay(Context ctx) {
        mView.showLoading();
        mRxManager.add(mModel.unionPay(mOrderId, "zhuanxian").subscribe(new EObserver<String>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(String s) {
                mView.dismissLoading();
                Payer.payUnionPay(ctx, s);
            }
        }));
    }
    /*
    翼支付
     */
    private void bestPay(Activity ctx) {
        mView.showLoading();
        mRxManager.add(mModel.bestPay(mOrderId).subscribe(new EObserver<String>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(String s) {
                mView.dismissLoading();
                Payer.payBest(ctx, s);
            }
        }));
    }

    private void finishTask(String payType) {
        Observable<Object> obsv = mModel.finishTask(mOrderId, payType);
        // A null observable means nothing happens, not even the loading indicator.
        if (obsv != null) {
            mView.showLoading();
            mRxManager.add(obsv.subscribe(new EObserver<Object>() {
                @Override
                public void onError(Throwable e) {
                    mView.dismissLoading();
                    mView.showMsg(ExceptionUtil.message(e));
                }

                @Override
                public void onNext(Object o) {
                    // Stops any pending or in-flight status poll before reporting completion.
                    mHandler.removeCallbacksAndMessages(null);
                    mRxManager.clear();
                    mView.dismissLoading();
                    mView.orderComplete(mOrderId);
                }
            }));
        }
    }

    /**
     * A false result or an error both reschedule checkTask after DELAYED_INTERVAL, so polling
     * continues through network errors. Only true stops it and reports completion; for example,
     * false twice and then true reports about 3 s after the first poll.
     */
    private void checkIsComplete(long orderId) {
        Observable<Boolean> observable = mModel.checkStatus(orderId);
        mRxManager.add(observable.subscribe(new EObserver<Boolean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mHandler.postDelayed(checkTask, DELAYED_INTERVAL);
            }

            @Override
            public void onNext(Boolean done) {
                if (done) {
                    mView.orderComplete(mOrderId);
                } else {
                    mHandler.postDelayed(checkTask, DELAYED_INTERVAL);
                }
            }
        }));
    }

    /**
     * Reads mOrderId when it runs, so it polls whichever order was loaded last.
     */
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            checkIsComplete(mOrderId);
        }
    };

    @Override
    public void payResult(String code) {
        // Every code is mapped to a tip and shown. Only the success code switches the view to
        // waiting for the poll to confirm payment.
        int tip = Payer.getAlipayTips(code);
        mView.showMsg(App.getMyString(tip));

        // 支付宝返回成功时, 显示等待支付结果的加载状态
        if (TextUtils.equals(code, Payer.ALIPAY_SUCCEED)) {
            mView.setPayResultLoading(true);
        }
    }

    @Override
    public void onDestroy() {
        // Removes queued polls so checkTask does not run after the presenter is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onStart() {

    }
}
