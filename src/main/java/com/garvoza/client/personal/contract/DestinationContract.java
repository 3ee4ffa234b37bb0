package com.garvoza.client.personal.contract;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * 常用地址
 */
public interface DestinationContract {

    interface DCModel extends BaseModel {
        Observable<Object> updateUsuallyAddress(Site site);
    }

    interface DCView extends BaseView {
        void showCurrentPlace(Site site);

        void showLoading();

        void dismissLoading();
    }

    abstract class Presenter extends BasePresenter<DCModel, DCView> {
        /**
         * 反查当前定位的地点
         */
        public abstract void queryCurrentPlace();

        public abstract void updateUsuallyAddress(Site site);
    }
}
