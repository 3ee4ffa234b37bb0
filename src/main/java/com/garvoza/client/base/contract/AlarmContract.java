package com.garvoza.client.base.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * Contract for the alarm screen. The model offers submit and setOrder, and the view shows order info
 * and toggles a loading indicator.
 */
public interface AlarmContract {
    interface ACView extends BaseView {
        void setOrderInfo(Object response);

        void showLoading();

        void dismissLoading();
    }

    interface ACModel extends BaseModel {
        Observable<Object> submit(int serverType, long orderId, String tripPoint, double latitude, double longitude);

        Observable<Object> setOrder(int type, long id);
    }

    abstract class Presenter extends BasePresenter<ACModel, ACView> {

        public abstract void setOrder(int type, long id);

        public abstract void submit(int serverType, long orderId, String tripPoint, double latitude, double longitude);
    }
}
