/*
 * Loads the signed-in phone's invoice history in pages of LIMIT items. onStart must run first,
 * because it reads and decrypts the phone that every request needs. loadData asks for the current
 * page and refreshData restarts at page 0. After each successful page, mPage moves forward only
 * while more items remain. isFirst lets the view tell a failure on the very first load from a
 * later one.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.personal.contract.InvoiceRecordContract;
import com.garvoza.client.personal.entry.InvoiceItem;

import rx.Observer;

public class InvoiceRecordPresenter extends InvoiceRecordContract.Presenter {
    private static final int LIMIT = 10;

    /**
     * Stays true until the first page arrives with content; errors before then are reported to the
     * view as first-load failures.
     */
    private boolean isFirst = true;
    private int mPage;
    private String phone;

    @Override
    public void onStart() {
        phone = App.getMyPreferences().getString("phone", null);
        phone = EnDecUtil.decrypt(phone, EnDecUtil.LOCAL_KEY);
    }

    @Override
    public void loadData() {
        getRecord();
    }

    @Override
    public void refreshData() {
        mPage = 0;
        getRecord();
    }

    private void getRecord() {
        // With no phone, no request is made and the view gets no callback.
        if (phone == null) return;
        mRxManager.add(mModel.getInvoiceRecord(phone, mPage, LIMIT).subscribe(new Observer<Page<InvoiceItem>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.loadFail(isFirst);
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Page<InvoiceItem> page) {
                if (page == null || page.content == null) {
                    mView.loadFail(isFirst);
                } else {
                    // The last-page flag compares items covered so far with the total; for
                    // example, mPage 2 and 25 total items give 2*10+10 = 30 >= 25, so this is the
                    // last page. The third argument is true only for page 0.
                    mView.loadSucceed(page.content, mPage*LIMIT + LIMIT >= page.totalElements, mPage == 0);
                    isFirst = false;
                    // With 35 total items, 30 < 35 and mPage becomes 3. On the last page mPage is
                    // kept, so a further loadData requests that same page again.
                    if (mPage * LIMIT + LIMIT < page.totalElements) mPage++;
                }
            }
        }));
    }
}
