/*
 * Fetches one page of invoice records for a phone number. The phone, timestamp, page, limit and
 * app key are signed with SecurityUtils.getToken and then sent through djService. The request runs
 * on the IO scheduler and the page arrives on the main thread.
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.InvoiceRecordContract;
import com.garvoza.client.personal.entry.InvoiceItem;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description :  开票记录model
 */

public class InvoiceRecordModel implements InvoiceRecordContract.IRModel {
    @Override
    public Observable<Page<InvoiceItem>> getInvoiceRecord(String phone, int page, int limit) {
        // The same timestamp string goes into both the signature and the request.
        String ts = String.valueOf(System.currentTimeMillis());
        String token = SecurityUtils.getToken(phone, ts, String.valueOf(page), String.valueOf(limit), Config.APP_KEY, "YOUR_APP_SECRET");
        return Api.getInstance().djService.queryInvoiceRecord(phone, ts, page, limit, Config.APP_KEY, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<InvoiceItem>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
