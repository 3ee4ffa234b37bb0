/*
 * Fetches one page of the member's account ledger. It stamps the request with the current time and
 * folds phone, time, app key, page and limit into a token with SecurityUtils. It then calls the
 * account query on the shared Api service. The request runs on an io thread and the result arrives
 * on the Android main thread.
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.AccountContract;
import com.garvoza.client.personal.entry.AccountItem;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description :  账户明细model
 */

public class AccountModel implements AccountContract.AModel {
    @Override
    public Observable<Page<AccountItem>> getAccounts(String phone, int page, int limit) {
        // ts is read once so that the token and the request carry the same value.
        String ts = String.valueOf(System.currentTimeMillis());
        String token = SecurityUtils.getToken(phone, ts, Config.APP_KEY, String.valueOf(page), String.valueOf(limit), "YOUR_APP_SECRET");
        return Api.getInstance().djService.queryAccounts(phone, ts, Config.APP_KEY, page, limit, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<AccountItem>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
