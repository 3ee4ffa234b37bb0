/*
 * Backs the zhuanche order form: valid coupons, car types, price estimates, order creation,
 * loading a created order, and prepayment by balance/sign or through several payment channels.
 * Login data such as passenger id, company id, name and the encrypted phone are read from app
 * preferences at call time. Requests that need a sign pass their inputs plus APP_SECRET to
 * SecurityUtils.getToken. Every stream runs on the IO scheduler and emits on the main thread, and
 * the JSON-returning ones are converted with toJson.
 */
package com.garvoza.client.zhuanche.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.ValidCoupon;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanche.api.Api;
import com.garvoza.client.zhuanche.contract.ZhuanCheContract;
import com.garvoza.client.zhuanche.entry.CarTypeBean;
import com.garvoza.client.zhuanche.entry.CreateResult;
import com.garvoza.client.zhuanche.entry.ZCBudget;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 专车下单页的 model：优惠券、车型、预估价、下单、预付
 */
public class ZhuanCheModelImpl implements ZhuanCheContract.ZhuanCheModel {

    private static final String APP_SECRET = "YOUR_APP_SECRET";

    @Override
    public Observable<List<ValidCoupon>> queryCoupon() {
        // A missing memberID is sent as 0.
        long passengerId = App.getMyPreferences().getLong("memberID", 0);
        return Api.getInstance().djService.queryZCValidCoupons(passengerId, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<ValidCoupon>sListTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ZCBudget> queryPrice(long priceId, String serviceType, int travelTime, double mileage) {
        // The decrypted phone is read once and used in both the sign and the request, so the two
        // match.
        String phone = userPhone();
        // mileage and travelTime enter the sign as their String.valueOf forms, for example 12.5
        // and 30, and the same values go into the request unchanged.
        String sign = SecurityUtils.getToken(String.valueOf(priceId), String.valueOf(travelTime), String.valueOf(mileage),
                phone, serviceType, Config.APP_KEY, APP_SECRET);
        return Api.getInstance().djService.queryPrice(priceId, travelTime, mileage, phone, serviceType, sign, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<ZCBudget>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<CarTypeBean>> queryCarType(String serviceType) {
        // companyId defaults to 0 when none is stored, and that 0 is both signed and sent.
        long companyId = App.getMyPreferences().getLong("companyId", 0);
        String sign = SecurityUtils.getToken(String.valueOf(companyId), serviceType, Config.APP_KEY, APP_SECRET);
        // Config.APP_KEY appears twice in the request, in two separate parameter positions.
        return Api.getInstance().zcService.queryCarTypes(companyId, Config.APP_KEY, serviceType, sign, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<CarTypeBean>sListTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * fromPlace must be non-null because its coordinates and name are read directly; toPlace may
     * be null for a trip without a destination.
     */
    @Override
    public Observable<CreateResult> createOrder(Site fromPlace, Site toPlace, String phone, long serverTime, double mileage, int travelTime, String memo, String flightNo, String trainNo, long serviceTypeId, String carTypes, double couponMoney, int bookStatus, int driverId) {
        SharedPreferences sp = App.getMyPreferences();
        long passengerId = sp.getLong("memberID", 0);
        // Name and companyName default to null when absent and are sent as null.
        String passengerName = sp.getString("user_name", null);
        long companyId = sp.getLong("companyId", 0);
        String companyName = sp.getString("companyName", null);
        // djHost without the trailing "/"
        String serverUrl = Config.djHost.substring(0, Config.djHost.length() - 1);
        // 没有终点时终点字段不传
        String endAddress = toPlace == null ? null : siteName(toPlace);
        // Boxed Double lets the end coordinates be null instead of 0, 0 when there is no
        // destination.
        Double endLat = toPlace == null ? null : toPlace.latitude;
        Double endLng = toPlace == null ? null : toPlace.longitude;
        // 本客户端可以预付，是否预付由服务端决定
        return Api.getInstance().zcService.createOrder(passengerId, passengerName, phone, userPhone(), companyName,
                "APP预约", serviceTypeId, carTypes, companyId, serverTime, fromPlace.latitude, fromPlace.longitude,
                siteName(fromPlace), couponMoney, endAddress, endLat, endLng, true, flightNo, trainNo, memo,
                travelTime, mileage, Config.APP_KEY, serverUrl, bookStatus, driverId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<CreateResult>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JSONObject> getZhuanCar(long id) {
        // Loads one order record by id as raw JSON, converted to org.json by toJson.
        return Api.getInstance().djService.getZhuanCar(id)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<JsonElement>sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        return toJson(jsonElement);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> balanceOrSignPrepay(long orderGroupId, String payType, String groupType) {
        // The passenger id is added from preferences; orderGroupId, payType and groupType are
        // passed through as given.
        long passengerId = App.getMyPreferences().getLong("memberID", 0);
        return Api.getInstance().djService.balanceOrSignPrepay(orderGroupId, passengerId, payType, groupType)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> bestPrePay(long id, double money, String groupType) {
        long memberId = App.getMyPreferences().getLong("memberID", 0);
        return Api.getInstance().djService.bestPrePay(id, money, groupType, memberId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> unionPrePay(long id, double money, String groupType) {
        // Unlike bestPrePay, no member id is sent.
        return Api.getInstance().djService.unionpayPrepay(id, money, groupType)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PayInfo> alipayPrePay(long groupId, double amount, String groupType) {
        // amount is passed through unchanged; the caller decides the prepay amount.
        return Api.getInstance().djService.getAlipay(groupId, amount, groupType)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PayInfo>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JSONObject> wxPrePay(long groupId, double amount, String groupType) {
        return Api.getInstance().djService.getWxPay(groupId, amount, groupType)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<JsonElement>sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        return toJson(jsonElement);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 账号手机号（本地加密保存）
     */
    private String userPhone() {
        // A missing phone entry is passed to decrypt as null, and the result is used as is in
        // signs and requests.
        return EnDecUtil.decrypt(App.getMyPreferences().getString("phone", null), EnDecUtil.LOCAL_KEY);
    }

    private String siteName(Site site) {
        // TextUtils.isEmpty is true for both null and empty, so a site whose name is null or ""
        // falls back to its address.
        return TextUtils.isEmpty(site.name) ? site.address : site.name;
    }

    /**
     * Stays null if parsing fails.
     */
    private JSONObject toJson(JsonElement jsonElement) {
        JSONObject jsonObject = null;
        try {
            // JsonElement.toString gives JSON text, which org.json parses into a JSONObject; a
            // non-object element such as an array fails here.
            jsonObject = new JSONObject(jsonElement.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
