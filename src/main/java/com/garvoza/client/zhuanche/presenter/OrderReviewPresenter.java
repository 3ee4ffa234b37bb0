/*
 * Shows an already reviewed zhuanche order and lets the user collect its driver. queryOrder stores
 * the loaded order in mOrder and collectEmploy reads the driver id from it, so collecting only
 * works after a successful load.
 */
package com.garvoza.client.zhuanche.presenter;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.contract.OrderReviewContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;

/**
 * 查看已评价的订单，可收藏司机
 */
public class OrderReviewPresenter extends OrderReviewContract.Presenter {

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
                // On error the view gets null, but mOrder keeps whatever an earlier successful
                // load set.
                mView.showOrderInfo(null);
            }

            @Override
            public void onNext(ZCOrder order) {
                mView.dismissLoading();
                // Set even if the server sent null, which then makes collectEmploy a no-op.
                mOrder = order;
                mView.showOrderInfo(order);
            }
        }));
    }

    @Override
    public void collectEmploy() {
        // Before any order has loaded this returns silently, with no request and no message.
        if (mOrder == null) return;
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
