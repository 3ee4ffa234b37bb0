/*
 * Pages through the user's coupons, counting pages from 0, so refreshData resets to page 0 and
 * loadData asks for the next unfetched page. The phone is decrypted in onStart, and until that
 * yields one, no request is sent. Results and failures go to the view with flags for first load,
 * last page and refresh.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.personal.contract.CouponContract;
import com.garvoza.client.personal.entry.Coupon;

import rx.Observer;

/**
 * description :  优惠券Presenter
 */

public class CouponPresenter extends CouponContract.Presenter {
    private static final int LIMIT = 10;
    private int mPage = 0;
    private boolean isFirst = true;
    private String phone;

    @Override
    public void onStart() {
        phone = App.getMyPreferences().getString("phone", null);
        phone = EnDecUtil.decrypt(phone,EnDecUtil.LOCAL_KEY);
    }

    @Override
    public void loadData() {
        getCoupons();
    }

    @Override
    public void refreshData() {
        mPage = 0;
        getCoupons();
    }

    private void getCoupons() {
        if (phone == null) return;
        mRxManager.add(mModel.getCoupons(phone, mPage, LIMIT)
                .subscribe(new Observer<Page<Coupon>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.loadFail(isFirst);
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Page<Coupon> coupons) {
                        if (coupons == null || coupons.content == null) {
                            mView.loadFail(isFirst);
                        } else {
                            // With 0-based pages, mPage*LIMIT+LIMIT is the count seen so far. For
                            // 25 coupons, page 0 gives 10 and page 1 gives 20. Page 2 gives 30 >=
                            // 25, which ends the list and leaves mPage at 2.
                            mView.loadSucceed(coupons.content, mPage*LIMIT+LIMIT >= coupons.totalElements, mPage == 0);
                            isFirst = false;
                            if (mPage*LIMIT+LIMIT < coupons.totalElements) mPage++;
                        }
                    }
                }));
    }
}
