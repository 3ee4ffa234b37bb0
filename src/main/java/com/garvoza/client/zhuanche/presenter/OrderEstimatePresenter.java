/*
 * Loads an order by id and keeps it in mOrder, which uploadReview and collectEmploy read for the
 * order id and employId. Until a queryOrder call succeeds, both of those calls return without
 * doing anything.
 */
package com.garvoza.client.zhuanche.presenter;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.contract.OrderEstimateContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;

public class OrderEstimatePresenter extends OrderEstimateContract.Presenter {

    /* 订单信息 */
    private ZCOrder mOrder;

    @Override
    public void queryOrder(long orderId) {
        mView.showLoading();
        mRxManager.add(mModel.queryZCOrder(orderId).subscribe(new EObserver<ZCOrder>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                // mOrder keeps its earlier value on failure, while showOrderInfo(null) still gives
                // the view a reply.
                mView.showOrderInfo(null);
            }

            @Override
            public void onNext(ZCOrder order) {
                mView.dismissLoading();
                // Stored before the view is updated so the later calls act on this order; a null
                // order stored here makes them return early.
                mOrder = order;
                mView.showOrderInfo(order);
            }
        }));
    }

    @Override
    public void uploadReview(double grade, String tips) {
        // Without a loaded order there is no id, so this returns silently and no loading indicator
        // is shown.
        if (mOrder == null) return;
        mView.showLoading();
        mRxManager.add(mModel.uploadZCReview(mOrder.id, grade, tips).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object obj) {
                mView.dismissLoading();
                mView.evaluateSucceed();
            }
        }));
    }

    @Override
    public void collectEmploy() {
        if (mOrder == null) return;
        // The fixed "zhuanche" string goes with the employId; unlike uploadReview, no loading
        // indicator is shown.
        mRxManager.add(mModel.collectEmploy(mOrder.employId, "zhuanche").subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object obj) {
                mView.showMsg(App.getMyString(R.string.base_collect_succeed));
            }
        }));
    }

    @Override
    public void onStart() {

    }
}
