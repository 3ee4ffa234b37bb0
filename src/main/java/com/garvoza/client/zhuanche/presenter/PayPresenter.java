/*
 * Drives the payment of one order. loadPayInfo records the order id, fetches the pay info for
 * mView and starts polling the order status. pay sends the chosen type code to a channel method,
 * which fetches parameters through mModel and hands them to Payer; finishTask instead asks the
 * server to finish the order for the "balance" and "sign" types. Polling runs on mHandler and
 * reposts checkTask every DELAYED_INTERVAL ms until checkStatus reports completion. A finishTask
 * success or onDestroy clears every handler callback, which ends the loop.
 */
package com.garvoza.client.zhuanche.presenter;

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
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.contract.PayContract;

import org.json.JSONObject;

import rx.Observable;
import rx.Observer;

public class PayPresenter extends PayContract.Presenter implements Payer.OnAlipayListener {


    /* check订单是否完成间隔时间 */
    private static final int DELAYED_INTERVAL = 1500;

    /* 要支付的订单 id */
    private long mOrderId;

    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper, and
     * checkTask and its reposts run there.
     */
    private Handler mHandler = new Handler();

    /**
     * Reads mOrderId when it runs, not when it is posted, so a later loadPayInfo with another id
     * redirects the polling.
     */
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            checkIsComplete(mOrderId);
        }
    };

    @Override
    public void loadPayInfo(long orderId) {
        mOrderId = orderId;
        Observable<PayOrderInfo> payInfoObservable = mModel.loadPayInfo(orderId);
        mView.showLoading();
        mRxManager.add(payInfoObservable.subscribe(new EObserver<PayOrderInfo>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                mView.showPayInfo(null);
            }

            @Override
            public void onNext(PayOrderInfo payOrderInfo) {
                if (payOrderInfo != null) {
                    /* 轮询检查订单支付状态 */
                    mHandler.removeCallbacks(checkTask);
                    mHandler.post(checkTask);
                } else {
                    MToast.showToast(App.getContext(), R.string.data_error);
                }
                mView.dismissLoading();
                // Called for null too, after the data-error toast, so the view always gets a
                // reply.
                mView.showPayInfo(payOrderInfo);
            }
        }));
    }

    @Override
    public void pay(Activity activity, int payType) {
        // Codes 1 to 6 each select a path and any other value does nothing. Codes 3 and 4 go
        // straight to finishTask with the strings "balance" and "sign".
        switch (payType) {
            case 1: ///微信支付
                wxPay(activity);
                break;
            case 2: //支付宝支付
                aliPay(activity);
                break;
            case 3: ///余额支付
                finishTask("balance");
                break;
            case 4:
                finishTask("sign");
                break;
            case 5: ///银联
                unionPay(activity);
                break;
            case 6: ///翼支付
                bestPay(activity);
                break;
        }
    }

    /**
     * 微信支付
     */
    private void wxPay(Activity activity) {
        Observable<JSONObject> payInfoObservable = mModel.wxPay(mOrderId);
        // A null observable means no request is made and nothing is shown to the user.
        if (payInfoObservable != null) {
            mView.showLoading();
            mRxManager.add(payInfoObservable.subscribe(new EObserver<JSONObject>() {
                @Override
                public void onError(Throwable e) {
                    mView.dismissLoading();
                    mView.showMsg(ExceptionUtil.message(e));
                }

                @Override
                public void onNext(JSONObject jsonObject) {
                    mView.dismissLoading();
                    // The server JSON is passed unchanged to Payer with the fixed "order_pay" tag.
                    // This method does not wait for the outcome; completion is seen through the
                    // checkIsComplete polling.
                    new Payer().wxPay(activity, jsonObject, "order_pay");
                }
            }));
        }
    }

    /**
     * 支付宝支付
     */
    private void aliPay(Activity activity) {
        Observable<PayInfo> payParamsObservable = mModel.alipayPay(mOrderId);
        if (payParamsObservable != null) {
            mView.showLoading();
            mRxManager.add(payParamsObservable.subscribe(new EObserver<PayInfo>() {
                @Override
                public void onError(Throwable e) {
                    mView.dismissLoading();
                    mView.showMsg(ExceptionUtil.message(e));
                }

                @Override
                public void onNext(PayInfo alipayParamsBean) {
                    mView.dismissLoading();
                    if (alipayParamsBean != null) {
                        // The view is flagged before Payer starts, and PayPresenter.this is passed
                        // so the result comes back through payResult.
                        mView.setToAlipay(true);
                        new Payer().alipay(activity, alipayParamsBean.url, PayPresenter.this);
                    } else {
                        MToast.showToast(App.getContext(), R.string.data_error);
                    }
                }
            }));
        }
    }

    /**
     * 银联
     */
    private void unionPay(Context context) {
        mView.showLoading();
        // The order id goes with the fixed "zhuanche" string, and the returned string is handed
        // unchanged to Payer.payUnionPay.
        mRxManager.add(mModel.unionPay(mOrderId, "zhuanche").subscribe(new EObserver<String>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(String tn) {
                mView.dismissLoading();
                Payer.payUnionPay(context, tn);
            }
        }));
    }

    /**
     * 翼支付
     */
    private void bestPay(Activity context) {
        Observable<String> observable = mModel.bestPay(mOrderId);
        if (observable != null) {
            mView.showLoading();
            mRxManager.add(observable.subscribe(new EObserver<String>() {
                @Override
                public void onError(Throwable e) {
                    mView.dismissLoading();
                    mView.showMsg(ExceptionUtil.message(e));
                }

                @Override
                public void onNext(String orderNo) {
                    mView.dismissLoading();
                    // The returned string is passed as is to Payer.payBest; as with the other
                    // external channels, completion is detected by polling.
                    Payer.payBest(context, orderNo);
                }
            }));
        }
    }

    private void finishTask(String payType) {
        Observable<Object> payParamsObservable = mModel.finishTask(mOrderId, payType);
        if (payParamsObservable != null) {
            mView.showLoading();
            mRxManager.add(payParamsObservable.subscribe(new EObserver<Object>() {
                @Override
                public void onError(Throwable e) {
                    mView.dismissLoading();
                    mView.showMsg(ExceptionUtil.message(e));
                }

                @Override
                public void onNext(Object bean) {
                    // Clearing every handler callback stops the status polling, since
                    // orderComplete is reported right here.
                    mHandler.removeCallbacksAndMessages(null);
                    mView.dismissLoading();
                    mView.orderComplete(mOrderId);
                }
            }));
        }
    }

    /**
     * 查询订单是否已完成，间隔DELAYED_INTERVAL 循环检查
     */
    private void checkIsComplete(long orderId) {
        // Each error or false reply posts checkTask again after 1500 ms. Polling therefore
        // continues until a true reply, a finishTask success or onDestroy, and a null observable
        // ends the chain without a repost.
        Observable<Boolean> payStatusObservable = mModel.checkStatus(orderId);
        if (payStatusObservable != null) {
            mRxManager.add(payStatusObservable.subscribe(new Observer<Boolean>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    mHandler.postDelayed(checkTask, DELAYED_INTERVAL);
                }

                @Override
                public void onNext(Boolean isComplete) {
                    if (isComplete) {
                        // No new check is posted on true, which ends the loop.
                        mView.orderComplete(mOrderId);
                    } else {
                        mHandler.postDelayed(checkTask, DELAYED_INTERVAL);
                    }
                }

            }));
        }
    }

    @Override
    public void payResult(String resultStatus) {
        // Payer maps the status string to a message resource that is shown to the user. Only
        // ALIPAY_SUCCEED switches the view to its result-loading state, and completion itself
        // still comes from polling.
        int resId = Payer.getAlipayTips(resultStatus);
        mView.showMsg(App.getMyString(resId));
        if (TextUtils.equals(resultStatus, Payer.ALIPAY_SUCCEED)) {
            mView.setPayResultLoading(true);
        }
    }

    @Override
    public void onDestroy() {
        // Removed before the parent teardown so that no queued checkTask fires after the presenter
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onStart() {

    }
}
