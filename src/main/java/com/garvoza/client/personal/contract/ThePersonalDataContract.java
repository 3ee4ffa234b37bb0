package com.garvoza.client.personal.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.io.File;

import rx.Observable;

/**
 * 个人资料
 */
public interface ThePersonalDataContract {

    interface TModel extends BaseModel {
        Observable<Object> uploadPhoto(File file);
    }

    interface TView extends BaseView {
        void updatePhoto(File photo);

        void showLoading();

        void dismissLoading();
    }

    abstract class Presenter extends BasePresenter<TModel, TView> {
        public abstract void uploadPhoto(File file);
    }
}
