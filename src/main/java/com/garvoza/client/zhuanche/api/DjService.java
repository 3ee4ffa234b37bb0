/*
 * Declares Retrofit endpoints for coupons, nearby and saved drivers, price estimates, car lookup,
 * prepay requests for several payment channels, driver position and post-trip payment data. Each
 * method returns an RxJava 1 Observable, so no request is sent until something subscribes, and
 * each subscription sends its own request. Paths are relative and resolve against the base URL of
 * the Retrofit instance that builds this interface. Values such as appKey, token, timestamp and
 * sign are supplied by the caller; nothing here computes them.
 */
package com.garvoza.client.zhuanche.api;

import com.google.gson.JsonElement;
import com.garvoza.client.base.entry.ValidCoupon;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmListResult;
import com.garvoza.client.zhuanxian.entry.LineResult;
import com.garvoza.client.zhuanche.entry.ZCBudget;
import com.garvoza.client.zhuanche.entry.ZCPlace;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface DjService {
    @GET("api/zhuanche/listValidCouponsByPassenger")
    Observable<EmListResult<ValidCoupon>> queryZCValidCoupons(@Query("passengerId") long passengerId, @Query("appKey") String appKey);

    /**
     * The timestamp is a String here, while queryCollect and deleteCollect take it as a long;
     * Retrofit sends both as text.
     */
    @GET("passenger/api/rest/v4up/queryNearEmploys")
    Observable<EmListResult<Driver>> queryZhuanCheDriver(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("timestamp") String timestamp, @Query("appKey") String appKey, @Query("token") String token);

    @GET("common/api/rest/v4up/getZhuanPrice")
    Observable<EmResult<ZCBudget>> queryPrice(@Query("areaId") long areaId, @Query("time") int time, @Query("mileage") double mileage, @Query("passengerPhone") String passengerPhone, @Query("serviceType") String serviceType, @Query("sign") String sign, @Query("appId") String appId);


    // 获取分享链接
    @GET("passenger/api/rest/v4/point/getalwaysurl")
    Observable<LineResult> getLineShareUrl(@Query("orderId") long orderId);

    /**
     * The car data comes back as a raw JsonElement, not a typed entry, so the caller has to parse
     * it.
     */
    @GET("api/zhuanche/getZhuanCar")
    Observable<EmResult<JsonElement>> getZhuanCar(@Query("id") long id);

    /**
     * The Java parameter names differ from the query keys: type is sent as serviceType, lat and
     * lng as latitude and longitude, and time as timestamp.
     */
    @GET("passenger/api/rest/v4up/getUsuallyEmploys")
    Observable<EmListResult<Driver>> queryCollect(@Query("passengerId") long passengerId, @Query("serviceType") String type, @Query("status") int status, @Query("latitude") double lat, @Query("longitude") double lng, @Query("appKey") String appKey, @Query("timestamp") long time, @Query("token") String token);

    @FormUrlEncoded
    @POST("passenger/api/rest/v4up/deleteUsuallyEmploy")
    Observable<EmResult<Object>> deleteCollect(@Field("passengerId") long passengerId, @Field("employId") long employId, @Field("serviceType") String serviceType, @Field("timestamp") long time, @Field("appKey") String appKey, @Field("token") String token);

    @GET("passenger/api/rest/v4up/getZhuanYuyueTime")
    Observable<EmResult<Long>> queryAppointmentTime();





    /**
     * The prepay result is an untyped JsonElement, unlike getAlipay, whose result is mapped to
     * PayInfo.
     */
    @FormUrlEncoded
    @POST("api/cmspay/zhuanche/wx/prepay_app")
    Observable<EmResult<JsonElement>> getWxPay(@Field("orderGroupId") long orderGroupId, @Field("amount") double amount, @Field("groupType") String groupType);

    @FormUrlEncoded
    @POST("api/cmspay/zhuanche/alipay/prepay_jsapi")
    Observable<EmResult<PayInfo>> getAlipay(@Field("orderGroupId") long orderGroupId, @Field("amount") double amount, @Field("groupType") String groupType);

    /**
     * The amount goes in a field named txnAmt here, not amount as in the other prepay calls, and
     * the result is a plain String.
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4up/unionpay/prepay")
    Observable<EmResult<String>> unionpayPrepay(@Field("orderGroupId") long orderGroupId, @Field("txnAmt") double txnAmt, @Field("groupType") String groupType);

    /**
     * Of the prepay calls here, only this one also sends memberId.
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4up/bestpay/prepay")
    Observable<EmResult<String>> bestPrePay(@Field("orderGroupId") long orderGroupId, @Field("amount") double amount, @Field("groupType") String groupType, @Field("memberId") long memberId);

    /**
     * Sends no amount; it sends passengerId and a payType string instead.
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4up/balancesignPay")
    Observable<EmResult<Object>> balanceOrSignPrepay(@Field("orderGroupId") long orderGroupId, @Field("passengerId") long passengerId, @Field("payType") String payType, @Field("groupType") String groupType);

    // 司机位置
    @GET("api/zhuanche/getDriverPlace")
    Observable<EmResult<ZCPlace>> queryPlace(@Query("employId") long employId);

    // 行程结束后的支付信息
    @GET("api/zhuanche/clientPayData")
    Observable<EmResult<PayOrderInfo>> loadPayInfo(@Query("orderId") long orderId, @Query("appKey") String appKey);

}
