/*
 * Uploads a new profile photo through the model and shows a loading view while it runs. On success
 * the view is updated with the same local file, not with anything taken from the reply.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.personal.contract.ThePersonalDataContract;

import java.io.File;

/**
 * description :  个人资料presenter
 */

public class ThePersonalDataPresenter extends ThePersonalDataContract.Presenter {

    @Override
    public void onStart() {
    }

    @Override
    public void uploadPhoto(final File file) {
        // A null file is ignored, with no loading view and no message.
        if (file == null) return;
        mView.showLoading();
        mRxManager.add(mModel.uploadPhoto(file).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                mView.dismissLoading();
                mView.updatePhoto(file);
            }
        }));
    }
}
