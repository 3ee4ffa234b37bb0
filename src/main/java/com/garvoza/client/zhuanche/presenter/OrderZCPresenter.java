/*
 * Pages through zhuanche orders ten at a time. mPage holds the next page to fetch and advances
 * only on a successful response, so a failed load retries the same page.
 */
package com.garvoza.client.zhuanche.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.zhuanche.contract.OrderZCContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;

import rx.Observer;

/**
 * 专车订单分页：refreshData 从第 0 页开始，loadData 加载下一页
 */
public class OrderZCPresenter extends OrderZCContract.Presenter {

    private static final int LIMIT = 10;

    /* 下一次要加载的页 */
    private int mPage;

    @Override
    public void onStart() {
    }

    @Override
    public void loadData() {
        queryOrders(mPage);
    }

    @Override
    public void refreshData() {
        // Reset first, so a loadData issued before this response arrives also asks for page 0.
        mPage = 0;
        queryOrders(0);
    }

    private void queryOrders(final int page) {
        mRxManager.add(mModel.queryOrders(page, LIMIT).subscribe(new Observer<Page<ZCOrder>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // page == 0 tells the view whether this load was a refresh or an append.
                mView.loadFail(page == 0);
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Page<ZCOrder> result) {
                if (result == null || result.content == null) {
                    mView.loadFail(page == 0);
                    return;
                }
                mPage = page + 1;
                // 已加载的条数达到总数即为最后一页
                mView.loadSucceed(result.content, page * LIMIT + result.content.size() >= result.totalElements, page == 0);
            }
        }));
    }
}
