/*
 * Loads one fixed-line order and submits the user's rating for it. queryOrder caches the order in
 * mOrder. uploadReview uses that cached orderId and does nothing until a load has succeeded; a
 * failed load shows null order info and leaves mOrder unchanged. Both calls show the loading
 * indicator and dismiss it on either outcome.
 */
package com.garvoza.client.zhuanxian.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.zhuanxian.contract.OrderEstimateContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

public class OrderEstimatePresenter extends OrderEstimateContract.Presenter {
    private ZXOrder mOrder;

    @Override
    public void queryOrder(long orderId) {
        mView.showLoading();
        mRxManager.add(mModel.queryZXOrder(orderId).subscribe(new EObserver<ZXOrder>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                mView.showOrderInfo(null);
            }

            @Override
            public void onNext(ZXOrder order) {
                mView.dismissLoading();
                mOrder = order;
                mView.showOrderInfo(order);
            }
        }));
    }

    @Override
    public void uploadReview(double score, String labelName) {
        if (mOrder == null) {
            return;
        }

        mView.showLoading();
        mRxManager.add(mModel.uploadZXReview(mOrder.orderId, score, labelName).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object object) {
                mView.dismissLoading();
                mView.evaluateSucceed();
            }
        }));
    }

    @Override
    public void onStart() {

    }
}
