/*
 * Drives the collected-drivers screen. queryEmploy loads the list and picks a view state for
 * error, empty or data, and removeEmploy deletes one driver and then reloads. Each subscription is
 * registered with mRxManager.
 */
package com.garvoza.client.zhuanche.presenter;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.zhuanche.contract.CollectContract;

import java.util.List;

/**
 * 收藏的司机：查询、删除后重新查询
 */
public class CollectPresenter extends CollectContract.Presenter {

    @Override
    public void queryEmploy() {
        // State 10002 is set before the request, then replaced by 10004 on error, 10005 when there
        // are no drivers, or by the list.
        mView.switchState(10002);
        mRxManager.add(mModel.queryCollect().subscribe(new EObserver<List<Driver>>() {
            @Override
            public void onError(Throwable e) {
                mView.switchState(10004);
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(List<Driver> drivers) {
                // 空列表时适配器不刷新，直接显示空页面
                if (drivers == null || drivers.isEmpty()) {
                    mView.switchState(10005);
                } else {
                    mView.showEmploys(drivers);
                }
            }
        }));
    }

    @Override
    public void removeEmploy(long driverId) {
        mRxManager.add(mModel.removeCollect(driverId).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object obj) {
                mView.showMsg(App.getMyString(R.string.zc_delete_collect_succeed));
                // Reloads after a successful delete rather than editing the shown list, so the
                // screen follows the server; a failed delete leaves the list as it is.
                queryEmploy();
            }
        }));
    }

    @Override
    public void onStart() {

    }
}
