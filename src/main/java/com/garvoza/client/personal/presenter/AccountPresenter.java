/*
 * Loads the user's account entries page by page, with refreshData restarting from page 1 and
 * loadData fetching the next page. onStart must run first to decrypt the stored phone; until it
 * yields one, both load calls do nothing. Each result tells the view whether it was the last page
 * and whether it replaces the list.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.personal.contract.AccountContract;
import com.garvoza.client.personal.entry.AccountItem;

import rx.Observer;

public class AccountPresenter extends AccountContract.Presenter {
    private static final int LIMIT = 10;
    private int mPage = 1;
    /**
     * Passed to loadFail so the view can tell a failed first load from a failed later one; it
     * turns false once any page arrives.
     */
    private boolean isFirst = true;
    private String phone;

    @Override
    public void onStart() {
        phone = App.getMyPreferences().getString("phone", null);
        phone = EnDecUtil.decrypt(phone,EnDecUtil.LOCAL_KEY);
    }

    @Override
    public void loadData() {
        getAccounts();
    }

    @Override
    public void refreshData() {
        mPage = 1;
        getAccounts();
    }

    private void getAccounts() {
        if (phone == null) return;
        mRxManager.add(mModel.getAccounts(phone, mPage, LIMIT)
                .subscribe(new Observer<Page<AccountItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.loadFail(isFirst);
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Page<AccountItem> page) {
                        if (page == null || page.content == null) {
                            mView.loadFail(isFirst);
                        } else {
                            // Pages start at 1. With 25 elements, page 1 gives 10 >= 25 false and
                            // page 2 gives 20, so the list continues. Page 3 gives 30 >= 25 true,
                            // so the view learns there is no more and mPage stays at 3.
                            mView.loadSucceed(page.content,(mPage*LIMIT) >= page.totalElements, mPage == 1);
                            isFirst = false;
                            if (mPage*LIMIT < page.totalElements) mPage++;
                        }
                    }
                }));
    }
}
