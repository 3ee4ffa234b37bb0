/*
 * Ties together the view, model and presenter for rating a zhuanxian order: the presenter loads
 * the order through the model and shows it, then submits a score and label.
 */
package com.garvoza.client.zhuanxian.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

import rx.Observable;

/**
 * 专线订单评价
 */
public interface OrderEstimateContract {

    interface OEView extends BaseView {
        void showOrderInfo(ZXOrder order);

        void showLoading();

        void dismissLoading();

        void evaluateSucceed();
    }

    interface OEModel extends BaseModel {
        Observable<ZXOrder> queryZXOrder(long orderId);

        Observable<Object> uploadZXReview(long orderId, double score, String content);
    }

    abstract class Presenter extends BasePresenter<OEModel, OEView> {
        public abstract void queryOrder(long orderId);

        /**
         * There is no order id parameter, so the presenter must keep the id from queryOrder to
         * pass on to uploadZXReview.
         */
        public abstract void uploadReview(double score, String labelName);
    }
}
