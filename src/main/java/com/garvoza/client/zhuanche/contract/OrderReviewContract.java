/*
 * Defines a view of an already reviewed order with loading states. Its driver can be saved through
 * collectEmploy with an employ id and service type.
 */
package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.zhuanche.entry.ZCOrder;

import rx.Observable;

/**
 * 已评价的专车订单
 */
public interface OrderReviewContract {

    interface ORView extends BaseView {
        void showLoading();

        void dismissLoading();

        void showOrderInfo(ZCOrder order);
    }

    interface ORModel extends BaseModel {
        Observable<ZCOrder> queryZCOrder(long orderId);

        Observable<Object> collectEmploy(long employId, String serviceType);
    }

    abstract class Presenter extends BasePresenter<ORModel, ORView> {
        public abstract void queryOrder(long orderId);

        /**
         * Takes no ids, so the presenter must take the employ id and service type from its own
         * state.
         */
        public abstract void collectEmploy();
    }
}
