/*
 * Sends a submission and an order lookup through the model and reports back to the view, with the
 * same loading, error-message and subscription handling for both.
 */
package com.garvoza.client.base.presenter;

import com.garvoza.client.base.contract.AlarmContract;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;

import rx.Observable;

public class AlarmPresenter extends AlarmContract.Presenter {

    @Override
    public void onStart() {

    }

    @Override
    public void submit(final int type,long orderId, String content, double lat,double lng) {
        final Observable<Object> observable = mModel.submit(type,orderId,content,lat,lng);
        // A null observable from the model means nothing is sent and the loading indicator is
        // never shown.
        if (observable == null) return;
        mView.showLoading();
        mRxManager.add(observable.subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                mView.dismissLoading();
                // On success the top activity is closed instead of the view being told.
                ActivityManager.getInstance().finishTopActivity();
            }
        }));
    }

    @Override
    public void setOrder(int type, long orderId) {
        final Observable<Object> observable = mModel.setOrder(type, orderId);
        if (observable == null) return;
        mView.showLoading();
        mRxManager.add(observable.subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                mView.dismissLoading();
                // The emitted object is handed to the view as it is.
                mView.setOrderInfo(o);
            }
        }));
    }
}
