/*
 * Loads one order for display. It shows a loading indicator, queries through the model and
 * dismisses the indicator on either outcome. Success hands the order to the view. Failure shows
 * the error text and then passes null, so the view's showOrderInfo must accept a missing order.
 * The subscription is added to mRxManager.
 */
package com.garvoza.client.zhuanxian.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.zhuanxian.contract.OrderReviewContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

/**
 * 查看已评价的专线订单
 */
public class OrderReviewPresenter extends OrderReviewContract.Presenter {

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
                mView.showOrderInfo(order);
            }
        }));
    }

    @Override
    public void onStart() {

    }
}
