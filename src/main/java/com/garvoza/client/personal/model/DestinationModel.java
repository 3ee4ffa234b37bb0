/*
 * Saves a Site as the user's usual address on the server. The address and coordinates are sent
 * together with the decrypted stored phone, the app key, a timestamp and a token over all of them.
 * The returned Observable subscribes on the IO scheduler and delivers on the Android main thread.
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.DestinationContract;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description :  目的地model
 */

public class DestinationModel implements DestinationContract.DCModel {
    @Override
    public Observable<Object> updateUsuallyAddress(Site site) {
        String phone = App.getMyPreferences().getString("phone",null);
        phone = EnDecUtil.decrypt(phone,EnDecUtil.LOCAL_KEY);
        String ts = String.valueOf(System.currentTimeMillis());
        String address = site.address;
        double latitude = site.latitude;
        double longitude = site.longitude;
        // The coordinates enter the token as their String.valueOf text, so 31.23 becomes "31.23",
        // while the request itself carries the double values.
        String token = SecurityUtils.getToken(phone, address, String.valueOf(latitude),
                String.valueOf(longitude), Config.APP_KEY, ts, "YOUR_APP_SECRET");
        return Api.getInstance().djService.updateUsuallyAddress(phone,address,latitude,longitude,
                Config.APP_KEY,ts,token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
