/*
 * Loads announcements page by page for the member id stored in preferences. onStart reads that id,
 * and without it 0 is used. loadData fetches the page at mPage, while refreshData first resets
 * mPage to 0. After each good page the view learns whether more pages remain, and mPage advances
 * only while they do.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.personal.contract.NoticeContract;
import com.garvoza.client.personal.entry.Notice;

import rx.Observer;

/**
 * description :  公告Presenter, 页码从0开始, 每页LIMIT条
 */

public class NoticePresenter extends NoticeContract.Presenter {
    private static final int LIMIT = 10;

    /**
     * Passed to loadFail until the first page succeeds, and false from then on.
     */
    private boolean isFirst = true;
    private int mPage;
    private long memberId;

    @Override
    public void onStart() {
        memberId = App.getMyPreferences().getLong("memberID", 0);
    }

    @Override
    public void loadData() {
        getNotices();
    }

    @Override
    public void refreshData() {
        mPage = 0;
        getNotices();
    }

    private void getNotices() {
        mRxManager.add(mModel.getNotices(memberId, mPage, LIMIT).subscribe(new Observer<Page<Notice>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // mPage is left unchanged, so the next loadData retries the same page.
                mView.loadFail(isFirst);
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Page<Notice> page) {
                if (page == null || page.content == null) {
                    mView.loadFail(isFirst);
                } else {
                    // With mPage 1 and 25 elements, 10+10=20 < 25, so more pages remain and mPage
                    // becomes 2. At mPage 2, 30 >= 25 marks the last page and mPage stays 2. The
                    // isRefresh flag is computed before the increment.
                    mView.loadSucceed(page.content, mPage * LIMIT + LIMIT >= page.totalElements, mPage == 0);
                    isFirst = false;
                    if (mPage * LIMIT + LIMIT < page.totalElements) mPage++;
                }
            }
        }));
    }
}
