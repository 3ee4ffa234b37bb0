/*
 * Fetches one page of announcements for a member id. The id, timestamp, page, limit and app key
 * are signed, and djService is called with those values plus Config.AC_KEY, which is sent but not
 * signed. The request runs on the IO scheduler and the results arrive on the main thread.
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.NoticeContract;
import com.garvoza.client.personal.entry.Notice;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description :  公告model
 */

public class NoticeModel implements NoticeContract.MsgModel {
    @Override
    public Observable<Page<Notice>> getNotices(long memberId, int page, int limit) {
        String ts = String.valueOf(System.currentTimeMillis());
        // The member id, page and limit are signed in their decimal string form, while the request
        // receives them as numbers.
        String token = SecurityUtils.getToken(String.valueOf(memberId), ts, String.valueOf(page), String.valueOf(limit), Config.APP_KEY, "YOUR_APP_SECRET");
        return Api.getInstance().djService.queryNotice(memberId, ts, page, limit, Config.APP_KEY, token, Config.AC_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<Notice>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
