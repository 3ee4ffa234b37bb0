/*
 * Pairs a view that shows a driver list and a state with a model that queries the saved drivers
 * and removes one by id. It also declares a BasePresenter with matching query and remove entry
 * points.
 */
package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

import rx.Observable;

/**
 * 收藏的司机
 */
public interface CollectContract {

    interface CCView extends BaseView {
        void showEmploys(List<Driver> drivers);

        void switchState(int viewState);
    }

    interface CCModel extends BaseModel {
        Observable<List<Driver>> queryCollect();

        Observable<Object> removeCollect(long employId);
    }

    abstract class Presenter extends BasePresenter<CCModel, CCView> {
        public abstract void queryEmploy();

        public abstract void removeEmploy(long driverId);
    }
}
