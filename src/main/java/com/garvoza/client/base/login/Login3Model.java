/*
 * Builds the login-related server requests as RxJava Observables on the shared Api service, for
 * the login fragments to subscribe to. Most methods take the current time in milliseconds, pass it
 * with some request fields and TOKEN_SECRET to SecurityUtils.getToken, and send both that
 * timestamp and the resulting token or sign with the request. The signed fields and their order
 * differ from one request to the next. Each request method subscribes on the io scheduler, goes
 * through RxSchedulers.sTransformer and delivers on the Android main thread, so callers can update
 * views directly in their observers.
 */
package com.garvoza.client.base.login;

import android.content.SharedPreferences;
import android.util.Log;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.entry.CheckMemberRes;
import com.garvoza.client.base.entry.ImageCode;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.entry.PsCKResult;
import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.utils.SysUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Login3Model {
    static String TAG = Login3Model.class.getSimpleName();

    // 签名密钥
    private static final String TOKEN_SECRET = "YOUR_TOKEN_SECRET";

    /**
     * Tells the caller whether the phone belongs to a new member, a locked one or one with a
     * password; PhoneFragment.handleResult picks the next screen from this.
     */
    static Observable<CheckMemberRes> checkNewUser(String phone) {
        String sign;
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Signs APP_KEY, timestamp and phone in that order. The same timestamp string is then sent
        // with the request, so it is computed once and reused rather than read from the clock
        // twice.
        sign = SecurityUtils.getToken(Config.APP_KEY, timestamp, phone, TOKEN_SECRET);
        // subscribeOn puts the network call on the io pool, and observeOn hands results and errors
        // to the main thread, where the fragments' onNext and onError touch views. Every request
        // method below repeats this chain.
        return Api.getInstance().djService.checkNewUser(phone, sign, timestamp)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //校验三方认证信息
    static Observable<Object> checkAuthWAuth(String bizSeq, String authData) {
        // Unlike the other requests, this one sends only the bizSeq and the identity data, with no
        // timestamp or token.
        return Api.getInstance().djService.authWAuth(bizSeq, authData)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }


    static Observable<PsCKResult> verifyPassword(String phone, String password) {

        String appKey = Config.APP_KEY;
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The password is both signed and sent as a field, so the token covers password, APP_KEY,
        // timestamp and phone in that order.
        String token = SecurityUtils.getToken(password, appKey, timestamp, phone, TOKEN_SECRET);
        return Api.getInstance().djService.checkPassword(phone, password, token, timestamp)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    static Observable<Member> login(String phone, String smsCode, String password) {
//        登录
        String version = SysUtil.getVersionName(App.getContext());
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The app version name is signed first and is also sent as its own field.
        String token = SecurityUtils.getToken(version, Config.APP_KEY, timestamp, phone, TOKEN_SECRET);
        SharedPreferences preferences = App.getMyPreferences();
        // Latitude and longitude are stored as floats and widened to double; when nothing has been
        // stored both default to 0, so 0 and 0 are sent.
        double lat = preferences.getFloat("lat", 0);
        double lng = preferences.getFloat("lng", 0);

        // Three positional arguments go as null, and longitude is passed ahead of latitude.
        return Api.getInstance().djService.login(phone, smsCode, version, Config.APP_KEY, timestamp, token, null,
                null, null, lng, lat, password)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    static Observable<Settings> reLoadSettings(double lat, double lng) {
        // Delegates to a new SplashModel on each call; no scheduler chain is added here, so
        // threading is whatever loadSettings returns.
        return (new SplashModel()).loadSettings(lat, lng, false, true);
    }

    /**
     * @param phone    手机号
     * @param smsCode  验证码
     * @param authType wAuth=三方认证,uAuth=图片验证
     * @param authData authType=wAuth==>authToken=三方认证通过后返回的认证标识
     *                 authType=uAuth==>authToken=图片验证请求中返回的认证id
     * @return
     */
    public static Observable<Object> checkSmsCode(String phone, String smsCode, String authType, String authData) {

        Log.e(TAG, "authType:" + authType);
        String sign;
        String timestamp = String.valueOf(System.currentTimeMillis());
        // This sign starts with the SMS code: smsCode, timestamp, phone, then APP_KEY.
        sign = SecurityUtils.getToken(smsCode, timestamp, phone, Config.APP_KEY, TOKEN_SECRET);
        return Api.getInstance().djService.checkSmsCode(phone, smsCode, sign, timestamp, authType, authData)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ImageCode> getImageVerify(String phone) {
        String token;
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Signs the same fields in the same order as checkNewUser, for the image verification
        // request.
        token = SecurityUtils.getToken(Config.APP_KEY, timestamp, phone, TOKEN_SECRET);
        return Api.getInstance().djService.getImageVerify(phone, token, timestamp)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Observable<String> getSmsCode(String phone, String authId) {
        // No timestamp or token here; the request carries Config.AC_KEY and the stored position,
        // which falls back to 0 and 0 when none is saved.
        SharedPreferences preferences = App.getMyPreferences();
        double lat = preferences.getFloat("lat", 0);
        double lng = preferences.getFloat("lng", 0);

        return Api.getInstance().djService.getSmsCode(phone, authId, lng, lat, Config.AC_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Object> modifyPassword(String phone, String smsCode, String password) {

        String token;
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The token covers every field sent (phone, SMS code, password), the timestamp and
        // APP_KEY, in that order.
        token = SecurityUtils.getToken(phone, smsCode, timestamp, password, Config.APP_KEY, TOKEN_SECRET);
        return Api.getInstance().djService.modifyPassword(phone, smsCode, password, token, timestamp)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());


    }

    public static Observable<Member> upMemberInfo(String phone) {

        String token;
        String timestamp = String.valueOf(System.currentTimeMillis());
        // APP_KEY is signed after the phone and is also sent as a plain field.
        token = SecurityUtils.getToken(phone, Config.APP_KEY, timestamp, TOKEN_SECRET);
        return Api.getInstance().djService.getMemberInfo(phone, Config.APP_KEY, timestamp, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 注销账户
     *
     * @param phone
     * @return
     */
    public static Observable<Object> loginOff(String phone) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Signs phone, timestamp and APP_KEY in that order.
        String token = SecurityUtils.getToken(phone, timestamp, Config.APP_KEY, TOKEN_SECRET);
        return Api.getInstance().djService.loginOff(phone, token, timestamp)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
