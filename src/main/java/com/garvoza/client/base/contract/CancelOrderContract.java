package com.garvoza.client.base.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * 取消订单: the model sends the reason by business type, the view toggles a loading indicator.
 */
public interface CancelOrderContract {
    interface COCView extends BaseView {
        void showLoading();

        void dismissLoading();
    }

    interface COCModel extends BaseModel {
        Observable<Object> cancelOrder(int type, long orderId, String reason);
    }

    abstract class Presenter extends BasePresenter<COCModel, COCView> {

        public abstract void cancelOrder(int type, long orderId, String reason);
    }
}
