/*
 * Implements ZhuanXianContract's model with the same server calls MapZXModelImpl makes, apart from
 * the fence searches: valid coupons, fare estimate, order creation and line lookup by car. Each
 * call is built on the zhuanxian Api, subscribed on the IO scheduler, unwrapped by an RxSchedulers
 * transformer and observed on the main thread. createOrder fills the user, company, booking time
 * and channel fields from shared preferences and Config, and takes the trip fields from the
 * ZxOrderRequest.
 */
package com.garvoza.client.zhuanxian.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.ValidCoupon;
import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanxian.api.Api;
import com.garvoza.client.zhuanxian.contract.ZhuanXianContract;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.garvoza.client.zhuanxian.entry.ZxOrderRequest;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZXModelImpl implements ZhuanXianContract.ZXModel {

    @Override
    public Observable<List<ValidCoupon>> queryValidCoupons() {
        SharedPreferences sp = App.getMyPreferences();
        // A missing member id reads as 0 and is sent as the customer id, so coupons are looked up
        // for id 0 when no user is stored.
        long customId = sp.getLong("memberID",0);
        return Api.getInstance().djService.queryZXValidCoupons(customId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sListTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<Budget> queryBudget(long areaId, int time,double mileage) {
        // The arguments go through unchanged, and with the explicit Budget type the transformer
        // emits the unwrapped Budget.
        return Api.getInstance().djService
                .queryBudget(areaId,time,mileage)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Budget>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> createOrder(ZxOrderRequest order) {
        // Preferences are read once at call time, so subscribing to the returned Observable later,
        // or more than once, reuses these values.
        SharedPreferences sp = App.getMyPreferences();
        long customerId = sp.getLong("memberID",0);
        String customerName = sp.getString("user_name",null);
        // The phone is stored encrypted and is decrypted with the local key, so the same key must
        // have been used when it was saved.
        String customerMobile = EnDecUtil.decrypt(sp.getString("phone", null), EnDecUtil.LOCAL_KEY);
        long companyId = sp.getLong("companyId", 0);
        String companyName = sp.getString("companyName", null);
        long bookTime =  sp.getLong("bookTimeZhuanxian", 0);
        String appKey = Config.APP_KEY;
        // Removes djHost's final character, so a 25-character host gives its first 24, and an
        // empty host throws here.
        String channelFrom = Config.djHost.substring(0, Config.djHost.length()-1);


        int orderType = order.orderType;
        long lineid = order.lineId;
        String lineName = order.lineName;
        String startingName = order.startAddress;
        double startingLatitude = order.startLat;
        double startingLongitude = order.startLng;
        String endName = order.endAddress;
        double endLatitude = order.endLat;
        double endLongitude = order.endLng;
        String contactPerson = order.showName;
        String contactPhone = order.showPhone;
        long startTime = order.startTime;
        double budgets = order.budgetPay;
        Long couponId = order.couponId;
        int peopleNumber = order.peopleNumber;
        String message = order.memo;
        String takeDeliveryName = order.takeDeliveryName;
        String takeDeliveryPhone = order.takeDeliveryPhone;
        long carId = order.carId;
        int reLine = order.reLine;
        long reLineTime = order.reLineTime;
        double reLineBudMoney = order.reLineBudMoney;


        // The parameters are positional and many share a type, so reordering them here would
        // compile yet send the wrong fields. Keep them in step with the service declaration.
        return Api.getInstance().zxService
                .createOrder(
                orderType,
                customerId,
                customerName,
                customerMobile,
                lineid,
                lineName,
                companyId,
                companyName,
                "APP预约",
                startingName,
                startingLatitude,
                startingLongitude,
                endName,
                endLatitude,
                endLongitude,
                contactPerson,
                contactPhone,
                startTime,
                bookTime,
                budgets,
                couponId,
                peopleNumber,
                message,
                takeDeliveryName,
                takeDeliveryPhone,
                carId,
                reLine,
                reLineTime,
                reLineBudMoney,
                channelFrom,
                appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CityLine> findByCarid(long carid) {
        // The app key from Config is sent with every lookup.
        return Api.getInstance().djService.findByCarid(carid,Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<CityLine>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
