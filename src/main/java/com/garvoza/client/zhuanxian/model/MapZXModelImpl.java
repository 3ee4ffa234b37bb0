/*
 * Wraps the map screen's line-booking server calls as RxJava Observables: valid coupons, fare
 * estimate, order creation, line lookup by car, and fence-based line search. Each method builds a
 * service call, subscribes it on the IO scheduler, unwraps the response with an RxSchedulers
 * transformer and delivers on the main thread, and nothing is sent until a caller subscribes.
 * createOrder merges the logged-in user's stored preferences with the trip fields of a
 * ZxOrderRequest. The three fence methods use zxService from the base Api class, while the others
 * use the zhuanxian Api.
 */
package com.garvoza.client.zhuanxian.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.ValidCoupon;
import com.garvoza.client.base.entry.Fence;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanxian.api.Api;
import com.garvoza.client.zhuanxian.contract.MapZxContract;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.garvoza.client.zhuanxian.entry.ZxOrderRequest;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Function:专线地图的model实现类
 */

public class MapZXModelImpl implements MapZxContract.MZXModel {

    @Override
    public Observable<List<ValidCoupon>> queryValidCoupons() {
        SharedPreferences sp = App.getMyPreferences();
        // A missing member id reads as 0, and that 0 is then sent as the customer id.
        long customId = sp.getLong("memberID",0);
        // Fetched on the IO thread and delivered on the main thread. The list endpoints go through
        // sListTransformer and single-object endpoints through sTransformer.
        return Api.getInstance().djService.queryZXValidCoupons(customId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sListTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<Budget> queryBudget(long areaId, int time, double mileage) {
        // areaId, time and mileage pass straight through with no local check, so zero or negative
        // values reach the server as given.
        return Api.getInstance().djService
                .queryBudget(areaId,time,mileage)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> createOrder(ZxOrderRequest order) {
        // All stored values are read when createOrder is called, not when the returned Observable
        // is subscribed, so a later change to preferences does not alter an order already built.
        SharedPreferences sp = App.getMyPreferences();
        long customerId = sp.getLong("memberID",0);
        String customerName = sp.getString("user_name",null);
        // The stored phone number is kept encrypted with the local key and is decrypted here
        // before being sent as the customer mobile.
        String customerMobile = EnDecUtil.decrypt(sp.getString("phone", null), EnDecUtil.LOCAL_KEY);
        long companyId = sp.getLong("companyId", 0);
        String companyName = sp.getString("companyName", null);

        // The booking time comes from preferences rather than from the request, and it defaults to
        // 0 when never stored.
        long bookTime =  sp.getLong("bookTimeZhuanxian", 0);
        String appKey = Config.APP_KEY;
        // Drops the last character of djHost, so a 20-character host yields its first 19, and an
        // empty djHost makes substring throw before any request is made.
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
        // Kept as a boxed Long, so an order without a coupon can pass null through to the service.
        Long couponId = order.couponId;
        int peopleNumber = order.peopleNumber;
        String message = order.memo;
        String takeDeliveryName = order.takeDeliveryName;
        String takeDeliveryPhone = order.takeDeliveryPhone;
        long carId = order.carId;
        int reLine = order.reLine;
        long reLineTime = order.reLineTime;
        double reLineBudMoney = order.reLineBudMoney;


        // The arguments are positional and many neighbours share a type (doubles for coordinates,
        // longs for ids and times), so a swap would still compile yet send the wrong fields. The
        // fixed literal after companyName is sent in the same slot for every order.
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
    public Observable<CityLine> findByCarid(long carId) {
        // Sends the configured app key with the car id and emits the CityLine unwrapped from the
        // response.
        return Api.getInstance().djService.findByCarid(carId,Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<CityLine>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<Fence>> findNearFence(Site site) {
        // Only the site's latitude and longitude are sent, and the rest of the Site is ignored.
        double latitude = site.latitude;
        double longitude = site.longitude;
        return com.garvoza.client.base.api.Api.getInstance().zxService.findNearFence(latitude, longitude, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Fence>sListTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }



    @Override
    public Observable<List<Object>> findByFenceId(long startFenceId, long endFenceId) {
        // The element type is left as Object, so callers must cast each item of the list.
        return com.garvoza.client.base.api.Api.getInstance().zxService.findByFenceId(startFenceId, endFenceId, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sListTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<Object>> findFenceLineList(Site start, Site end) {
        // The two sites are flattened into four coordinates in start-then-end order, matching the
        // service's parameters.
        double start_latitude = start.latitude;
        double start_longitude = start.longitude;
        double end_latitude = end.latitude;
        double end_longitude = end.longitude;

        return com.garvoza.client.base.api.Api.getInstance().zxService.findFenceLineList(start_latitude, start_longitude,
                end_latitude, end_longitude, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sListTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
