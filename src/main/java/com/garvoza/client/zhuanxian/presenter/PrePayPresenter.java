/*
 * Drives the order payment screen: loadPayInfo stores the order id, fetches the payment details
 * and starts polling the order status, and pay() sends the chosen mode to a server-side or SDK
 * payment flow. Every payment call and the poll read the shared mOrderId, so loadPayInfo must run
 * first. The poll runs on mHandler through checkTask and stops once the server reports the order
 * complete. Balance and sign payments finish the order directly and cancel the poll. Alipay
 * reports back through payResult.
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
import com.garvoza.client.zhuanxian.contract.PrePayContract;

import org.json.JSONObject;

import rx.Observable;

/**
 * 支付页
 */
public class PrePayPresenter extends PrePayContract.Presenter implements Payer.OnAlipayListener{

    /**
     * Wait between status polls, in milliseconds as Handler.postDelayed takes it; the wait counts
     * from each response, not from each request.
     */
    private static final int DELAYED_INTERVAL = 1500;
    private long mOrderId;
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the presenter,
     * and checkTask runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * Reads mOrderId at run time, so it polls whichever order loadPayInfo stored last.
     */
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            checkIsComplete(mOrderId);
        }
    };

    @Override
    public void loadPayInfo(long orderId) {
        // Stored before the request because the pay methods and the poll take no id of their own
        // and read this field.
        mOrderId = orderId;
        Observable<PayOrderInfo> observable = mModel.loadPayInfo(orderId);
        mView.showLoading();
        mRxManager.add(observable.subscribe(new EObserver<PayOrderInfo>() {
            @Override
            public void onError(Throwable t) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(t));
                // The view still gets showPayInfo on failure, with null.
                mView.showPayInfo(null);
            }

            @Override
            public void onNext(PayOrderInfo payInfo) {
                if (payInfo != null) {
                    // Polling starts at once, and only when pay info arrived; a null result shows
                    // a data error and leaves polling off.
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
    public void pay(Activity act, int payMode) {
        // Modes 1, 2, 5 and 6 hand off to Payer flows, and 3 and 4 settle on the server with the
        // type strings "balance" and "sign". Any other value does nothing.
        switch (payMode) {
            case 1:
                wxPay(act);
                break;
            case 2:
                aliPay(act);
                break;
            case 3:
                toPrePay("balance");
                break;
            case 4:
                toPrePay("sign");
                break;
            case 5:
                unionPay(act);
                break;
            case 6:
                bestPay(act);
                break;
        }
    }

    private void wxPay(final Activity act) {
        Observable<JSONObject> o = mModel.wxPay(mOrderId);
        mView.showLoading();
        mRxManager.add(o.subscribe(new EObserver<JSONObject>() {
            @Override
            public void onError(Throwable t) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(t));
            }

            @Override
            public void onNext(JSONObject info) {
                mView.dismissLoading();
                Payer payer = new Payer();
                // No listener is passed here, so in this class the result reaches the presenter
                // only through the status poll.
                payer.wxPay(act, info, "order_pay");
            }
        }));
    }

    private void aliPay(final Activity act) {
        Observable<PayInfo> o = mModel.alipayPay(mOrderId);
        mView.showLoading();
        mRxManager.add(o.subscribe(new EObserver<PayInfo>() {
            @Override
            public void onError(Throwable t) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(t));
            }

            @Override
            public void onNext(PayInfo info) {
                mView.dismissLoading();
                if (info != null) {
                    Payer payer = new Payer();
                    // The presenter is passed as the listener, so the SDK outcome comes back
                    // through payResult.
                    payer.alipay(act, info.url, PrePayPresenter.this);
                } else {
                    MToast.showToast(App.getContext(), R.string.data_error);
                }
            }
        }));
    }

    private void unionPay(final Context context) {
        mView.showLoading();
        Observable<String> o = mModel.unionPay(mOrderId, "zhuanxian");
        mRxManager.add(o.subscribe(new EObserver<String>() {
            @Override
            public void onError(Throwable t) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(t));
            }

            @Override
            public void onNext(String s) {
                mView.dismissLoading();
                // As with WeChat, no callback is passed, and completion is seen only by the poll.
                Payer.payUnionPay(context, s);
            }
        }));
    }

    private void bestPay(final Activity act) {
        mView.showLoading();
        Observable<String> o = mModel.bestPay(mOrderId);
        mRxManager.add(o.subscribe(new EObserver<String>() {
            @Override
            public void onError(Throwable t) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(t));
            }

            @Override
            public void onNext(String payInfo) {
                mView.dismissLoading();
                Payer.payBest(act, payInfo);
            }
        }));
    }

    @Override
    public void payResult(String resultStatus) {
        // The tip for any status is shown. Only the success status switches the view to
        // result-loading, and completion itself still comes from checkIsComplete.
        int code = Payer.getAlipayTips(resultStatus);
        mView.showMsg(App.getMyString(code));
        if (TextUtils.equals(resultStatus, Payer.ALIPAY_SUCCEED)) {
            mView.setPayResultLoading(true);
        }
    }

    private void toPrePay(String payType) {
        Observable<Object> o = mModel.toPrePay(mOrderId, payType);
        // When the model gives no observable, nothing is shown and no loading state is entered.
        if (o == null) {
            return;
        }
        mView.showLoading();
        mRxManager.add(o.subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable t) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(t));
            }

            @Override
            public void onNext(Object o) {
                // Pending and in-flight status checks are dropped so polling stops once this
                // payment has completed the order.
                mHandler.removeCallbacksAndMessages(null);
                mRxManager.clear();
                mView.dismissLoading();
                mView.orderComplete(mOrderId);
            }
        }));
    }

    /**
     * One poll step. An error or false schedules the next step after DELAYED_INTERVAL, and true
     * reports completion without rescheduling, which ends the loop. Example: false, false, then
     * true gives three requests about 1500 ms apart plus each round trip.
     */
    private void checkIsComplete(long orderId) {
        Observable<Boolean> o = mModel.checkStatus(orderId);
        mRxManager.add(o.subscribe(new EObserver<Boolean>() {
            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                mHandler.postDelayed(checkTask, DELAYED_INTERVAL);
            }

            @Override
            public void onNext(Boolean isComplete) {
                if (isComplete) {
                    mView.orderComplete(mOrderId);
                } else {
                    mHandler.postDelayed(checkTask, DELAYED_INTERVAL);
                }
            }
        }));
    }

    @Override
    public void onDestroy() {
        // Dropping a pending checkTask before teardown stops the poll from firing against a
        // destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onStart() {

    }
}
