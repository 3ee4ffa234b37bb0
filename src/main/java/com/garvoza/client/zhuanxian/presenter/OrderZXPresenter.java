/*
 * Pages through orders LIMIT at a time. refreshData restarts at page 1, and loadData requests the
 * page held in mPage. mPage advances only when a page arrives, so a failed load retries the same
 * page next time. Each callback reports whether the page was the first one, so the view can tell a
 * refresh from a further page.
 */
package com.garvoza.client.zhuanxian.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.zhuanxian.contract.OrderZXContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

import rx.Observer;

/**
 * 专线订单分页：refreshData 从第 1 页开始，loadData 加载下一页
 */
public class OrderZXPresenter extends OrderZXContract.Presenter {

    private static final int LIMIT = 10;

    /* 下一次要加载的页 */
    private int mPage = 1;

    @Override
    public void onStart() {
    }

    @Override
    public void loadData() {
        queryOrders(mPage);
    }

    @Override
    public void refreshData() {
        mPage = 1;
        queryOrders(1);
    }

    private void queryOrders(final int page) {
        mRxManager.add(mModel.queryOrders(page, LIMIT).subscribe(new Observer<Page<ZXOrder>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.loadFail(page == 1);
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Page<ZXOrder> result) {
                // A null page or null content counts as a failure but shows no message.
                if (result == null || result.content == null) {
                    mView.loadFail(page == 1);
                    return;
                }
                // Computed from the page that was requested, not by incrementing mPage.
                mPage = page + 1;
                // 已加载的条数达到总数即为最后一页
                mView.loadSucceed(result.content, (page - 1) * LIMIT + result.content.size() >= result.totalElements, page == 1);
            }
        }));
    }
}
