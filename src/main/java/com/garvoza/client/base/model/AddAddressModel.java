package com.garvoza.client.base.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.contract.AddAddressContract;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 添加常用地址model
 */
public class AddAddressModel implements AddAddressContract.AAModel {

    /**
     * 常用地址的类型
     */
    public static final int TYPE_USUAL = 1;

    /**
     * Saves the site for the logged-in passenger (pref memberID); sign and appId have no source
     * here and are left out of the request (null).
     */
    @Override
    public Observable<Object> addOneAddress(Site site) {
        long passengerId = App.getMyPreferences().getLong("memberID", 0);
        return Api.getInstance().wxService.addOneAddress(passengerId, site.name, site.address,
                site.latitude, site.longitude, TYPE_USUAL, Config.APP_KEY, null, null)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
