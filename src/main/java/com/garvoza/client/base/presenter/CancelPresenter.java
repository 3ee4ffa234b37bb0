/*
 * Cancels an order through the model and, once the request succeeds, shows a success message and
 * closes the pages tied to that order. Errors only dismiss loading and show the error message.
 */
package com.garvoza.client.base.presenter;

import com.garvoza.client.base.R;
import com.garvoza.client.base.contract.CancelOrderContract;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;

import rx.Observable;

public class CancelPresenter extends CancelOrderContract.Presenter {

    @Override
    public void onStart() {
        
    }

    @Override
    public void cancelOrder(final int type, long orderId, String reason) {
        final Observable<Object> observable = mModel.cancelOrder(type, orderId,reason);
        // A null observable leaves the view untouched, with no loading shown.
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
                mView.showMsg(App.getMyString(R.string.cancel_succeed));
                // 关闭对应业务类型的进行中页面
                switch (type){
                    case 1:
                        ActivityManager.getInstance().finishActivity("daijia.activity.DJRunningActivity");
                        break;
                    case 2:
                        ActivityManager.getInstance().finishActivity("zhuanche.activity.ZCRunningActivity");
                        break;
                    case 3:
                        ActivityManager.getInstance().finishActivity("paotui.activity.PTRunningActivity");
                        break;
                    case 4:
                        ActivityManager.getInstance().finishActivity("freight.activity.HyRunActivity");
                        break;
                    case 5:
                        ActivityManager.getInstance().finishActivity("zhuanxian.activity.ZXRunActivity");
                        break;
                }
                // The top activity is closed for every type, after the type's running page.
                ActivityManager.getInstance().finishTopActivity();
            }
        }));
    }
}
