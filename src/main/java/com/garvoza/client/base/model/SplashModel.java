/*
 * Fetches the app settings on io and saves every field to shared preferences before results move
 * to the main thread, so other screens can read them by key. The saved companyId is sent with the
 * next request. A company id returned once is therefore used on later loads.
 */
package com.garvoza.client.base.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.contract.SplashContract;
import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 启动页model：加载应用配置并存入偏好设置
 */
public class SplashModel implements SplashContract.SModel {

    /**
     * The settings are always fetched from the server for the given point and the saved company
     * id (0 when none is saved); the two flags do not change the request.
     */
    @Override
    public Observable<Settings> loadSettings(double lat, double lng, boolean hasNet, boolean hasLogin) {
        // With nothing saved the id is 0, and saveSettings then overwrites it with the server's
        // companyId.
        long companyId = App.getMyPreferences().getLong("companyId", 0);
        // This request passes Config.AC_KEY, whereas the other models here pass Config.APP_KEY.
        return Api.getInstance().djService.getAppSettings(Config.AC_KEY, lat, lng, companyId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Settings>sTransformer())
                .doOnNext(new Action1<Settings>() {
                    @Override
                    public void call(Settings settings) {
                        // doOnNext runs before observeOn, so the save happens on the io thread and
                        // is queued before the subscriber sees the settings.
                        saveSettings(settings);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 配置存入偏好设置，键名与读取处一致
    private static void saveSettings(Settings s) {
        // All writes go through one editor and are committed together by the apply at the end.
        SharedPreferences.Editor editor = App.getPreferencesEditor();
        editor.putBoolean("service_zhuanche", s.service_zhuanche);
        editor.putBoolean("service_zhuanxian", s.service_zhuanxian);
        editor.putBoolean("service_daijia", s.service_daijia);
        editor.putBoolean("service_paotui", s.service_paotui);
        editor.putBoolean("service_huoyun", s.service_huoyun);
        editor.putBoolean("service_zuche", s.service_zuche);
        editor.putBoolean("service_gas_station", s.service_gas_station);
        editor.putBoolean("service_jnglsc", s.service_jnglsc);
        editor.putString("cfgIndexPage", s.cfgIndexPage);
        editor.putString("customContent", s.customContent);
        editor.putString("service_custom_title", s.service_custom_title);
        // These two keys contain spaces, unlike the field names, so any reader must use these
        // exact strings.
        editor.putString("hot line phone", s.hotLinePhone);
        editor.putString("emergency phone", s.emergencyPhone);
        // This stored value is the one loadSettings reads for its next request.
        editor.putLong("companyId", s.companyId);
        editor.putString("companyName", s.companyName);
        editor.putBoolean("doubleFactor", s.doubleFactor);
        editor.putLong("bookTimeZhuanxian", s.bookTimeZhuanxian);
        editor.putBoolean("aliPay", s.aliPay);
        editor.putBoolean("wxPay", s.wxPay);
        editor.putBoolean("unionPay", s.unionPay);
        editor.putString("shareTitle", s.shareTitle);
        editor.putString("shareContent", s.shareContent);
        editor.putString("shareImage", s.shareImage);
        editor.putString("shareURL", s.shareURL);
        // apply updates the in-memory preferences at once and writes to disk asynchronously,
        // without reporting failure.
        editor.apply();
    }
}
