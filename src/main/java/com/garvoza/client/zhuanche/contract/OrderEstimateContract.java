/*
 * Defines the rating screen for a zhuanche order. The view shows the order, a loading state and a
 * success signal. The model loads the order, posts a grade with tips, and saves the driver under
 * an employ id and service type.
 */
package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.zhuanche.entry.ZCOrder;

import rx.Observable;

/**
 * 专车评价
 */
public interface OrderEstimateContract {

    interface OEView extends BaseView {
        void showOrderInfo(ZCOrder order);

        void showLoading();

        void dismissLoading();

        void evaluateSucceed();
    }

    interface OEModel extends BaseModel {
        Observable<ZCOrder> queryZCOrder(long orderId);

        Observable<Object> uploadZCReview(long orderId, double grade, String tips);

        Observable<Object> collectEmploy(long employId, String serviceType);
    }

    abstract class Presenter extends BasePresenter<OEModel, OEView> {
        public abstract void queryOrder(long orderId);

        /**
         * Takes no order id, while the model call needs one, so the presenter has to supply it
         * from its own state; collectEmploy below does the same with the employ id.
         */
        public abstract void uploadReview(double grade, String tips);

        public abstract void collectEmploy();
    }
}
