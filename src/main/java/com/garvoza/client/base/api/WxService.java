/*
 * Declares Retrofit calls against Config.wxHost for saved passenger addresses, alarms, and the
 * status, payment, finish and cancel steps of daijia, freight, errand and zhuanche orders, plus a
 * few zhuanxian h5 actions and an activity lookup. Most methods carry appKey and sign, and all of
 * those except the activity lookup also carry appId; these values are supplied by the caller, and
 * nothing here computes them. The h5 calls instead take a single lowercase appkey. Each response
 * is parsed into EmResult or EmListResult, and the request is sent only when the returned
 * Observable is subscribed.
 */
package com.garvoza.client.base.api;

import com.google.gson.JsonElement;
import com.garvoza.client.base.entry.AddressInfo;
import com.garvoza.client.base.entry.EventRes;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmListResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface WxService {

    /**
     * type is sent as a plain int and the coordinates as doubles, latitude first; sign and appId
     * travel in the same form body as the address.
     */
    @FormUrlEncoded
    @POST("api/passenger/saveAddress")
    Observable<EmResult<Object>> addOneAddress(@Field("passengerId") long passengerId,
                                               @Field("address") String address,
                                               @Field("addressDetail") String addressDetail,
                                               @Field("latitude") double latitude,
                                               @Field("longitude") double longitude,
                                               @Field("type") int type,
                                               @Field("appKey") String appKey,
                                               @Field("sign") String sign,
                                               @Field("appId") String appId);

    /**
     * The response type is EmListResult rather than EmResult, as for the list-style calls in
     * ZxService.
     */
    @GET("api/passenger/queryAddress")
    Observable<EmListResult<AddressInfo>> queryAddress(@Query("passengerId") long passengerId,
                                                    @Query("appKey") String appKey,
                                                    @Query("appId") String appId,
                                                    @Query("sign") String sign);

    /**
     * Removes one address by addressId for the passenger, using the same appKey, sign and appId
     * trio as saveAddress.
     */
    @FormUrlEncoded
    @POST("api/passenger/removeAddress")
    Observable<EmResult<Object>> removeAddress(@Field("passengerId") long passengerId,
                                               @Field("addressId") long addressId,
                                               @Field("appKey") String appKey,
                                               @Field("sign") String sign,
                                               @Field("appId") String appId);

    /**
     * The leading slash makes this path resolve from the host root, ignoring any path part of
     * Config.wxHost; the key field is the lowercase appkey, with no sign or appId, and orderType
     * is a long.
     */
    @FormUrlEncoded
    @POST("/h5/v4/alarm/add")
    Observable<EmResult<Object>> addAlarm(@Field("orderType") long orderType,
                                          @Field("orderId") long orderId,
                                          @Field("address") String address,
                                          @Field("latitude") double latitude,
                                          @Field("longitude") double longitude,
                                          @Field("appkey") String appKey);

    /**
     * The daijia calls put every value in the query string, so sign and appId go into the URL
     * rather than a form body.
     */
    @GET("api/daijia/checkTask")
    Observable<EmResult<Boolean>> checkDJStatus(@Query("orderId") long orderId,
                                                @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);

    /**
     * finishDJTask is a GET with payType and who in the query, whereas finishHYTask below posts
     * the same fields as a form.
     */
    @GET("api/daijia/finishTask")
    Observable<EmResult<Object>> finishDJTask(@Query("orderId") long orderId,
                                              @Query("payType") String payType,
                                              @Query("who") String who,
                                              @Query("appKey") String appKey,
                                              @Query("sign") String sign,
                                              @Query("appId") String appId);

    /**
     * As with DjService's wx calls, the result is a raw JsonElement, while alipayDJPay maps to
     * PayInfo.
     */
    @GET("api/daijia/wxAfterPay")
    Observable<EmResult<JsonElement>> wxDJPay(@Query("orderId") long orderId,
                                              @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);

    @GET("api/daijia/aliAfterPay")
    Observable<EmResult<PayInfo>> alipayDJPay(@Query("orderId") long orderId,
                                              @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);

    /**
     * Same PayOrderInfo result as DjService.loadPayZXInfo, but signed with appKey, sign and appId.
     */
    @GET("api/daijia/clientPayData")
    Observable<EmResult<PayOrderInfo>> loadPayDJInfo(@Query("orderId") long orderId,
                                                     @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);

    /**
     * Unlike the freight and zhuanche cancels, this one sends an action value besides the cause.
     */
    @FormUrlEncoded
    @POST("api/daijia/cancel")
    Observable<EmResult<Object>> cancelDJOrder(@Field("orderId") long orderId,
                                               @Field("action") String action,
                                               @Field("cause") String cause,
                                               @Field("appKey") String appKey,
                                               @Field("sign") String sign,
                                               @Field("appId") String appId);

    /**
     * Freight status check with the same four query values as checkDJStatus.
     */
    @GET("api/freight/checkTask")
    Observable<EmResult<Boolean>> checkHYStatus(@Query("orderId") long orderId,
                                                @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);


    /**
     * Posted as a form under a v4 path, unlike the GET finish calls for daijia and zhuanche.
     */
    @FormUrlEncoded
    @POST("api/freight/v4/finishTask")
    Observable<EmResult<Object>> finishHYTask(@Field("orderId") long orderId,
                                              @Field("payType") String payType,
                                              @Field("who") String who,
                                              @Field("appKey") String appKey,
                                              @Field("sign") String sign,
                                              @Field("appId") String appId);


    @GET("api/freight/wxAfterPay")
    Observable<EmResult<JsonElement>> wxHYPay(@Query("orderId") long orderId,
                                              @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);

    @GET("api/freight/aliAfterPay")
    Observable<EmResult<PayInfo>> alipayHYPay(@Query("orderId") long orderId,
                                              @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);


    @GET("api/freight/clientPayData")
    Observable<EmResult<PayOrderInfo>> loadPayHYInfo(@Query("orderId") long orderId,
                                                     @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);

    /**
     * There is no action field here, and appKey precedes cause in the form body, the reverse of
     * cancelDJOrder.
     */
    @FormUrlEncoded
    @POST("api/freight/cancel")
    Observable<EmResult<Object>> cancelHyOrder(@Field("orderId") long orderId,
                                               @Field("appKey") String appKey,
                                               @Field("cause") String cause, @Field("sign") String sign, @Field("appId") String appId);

    /**
     * Errand cancels go to a general updateStatus path, with operator and action sent beside
     * cause.
     */
    @FormUrlEncoded
    @POST("api/errand/v2/orders/updateStatus")
    Observable<EmResult<Object>> cancelPTOrder(@Field("orderId") long orderId,
                                               @Field("appKey") String appKey,
                                               @Field("cause") String cause,
                                               @Field("operator") String operator,
                                               @Field("action") String action,
                                               @Field("sign") String sign,
                                               @Field("appId") String appId);

    /**
     * Same query shape as the daijia and freight checks, on the zhuanche path; zhuanxian status
     * checks are in DjService.
     */
    @GET("api/zhuanche/checkTask")
    Observable<EmResult<Boolean>> checkZCStatus(@Query("orderId") long orderId,
                                                @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);

    @GET("api/zhuanche/finishTask")
    Observable<EmResult<Object>> finishZCTask(@Query("orderId") long orderId,
                                              @Query("payType") String payType,
                                              @Query("who") String who,
                                              @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);

    /**
     * Takes cause before appKey and has no action field.
     */
    @FormUrlEncoded
    @POST("api/zhuanche/cancel")
    Observable<EmResult<Object>> cancelZhuancheOrder(@Field("orderId") long orderId,
                                                     @Field("cause") String cause,
                                                     @Field("appKey") String appKey,
                                                     @Field("sign") String sign,
                                                     @Field("appId") String appId);

    /**
     * The Java parameter is reason, but the form key the server receives is the annotation string
     * reson, so renaming the parameter changes nothing on the wire. The path has no leading slash
     * and so resolves under Config.wxHost's own path, and ZxService has a separate cancelZXOrder
     * on another host.
     */
    @FormUrlEncoded
    @POST("h5/v4/zhuanxian/cancelOrder")
    Observable<EmResult<Object>> cancelZXOrder(@Field("orderId") long orderId,
                                               @Field("reson") String reason,
                                               @Field("appkey") String appKey);

    /**
     * The leading slash again resolves from the host root, unlike cancelZXOrder above; payType is
     * a free string and appkey is lowercase as in the other h5 calls.
     */
    @FormUrlEncoded
    @POST("/h5/v4/zhuanxian/doPrePay")
    Observable<EmResult<Object>> zxtoPrePay(@Field("orderId") long orderId,
                                            @Field("payType") String payType,
                                            @Field("appkey") String appKey);

    /**
     * passengerId is a boxed Long, so null leaves it out of the query; acKey is sent beside sign,
     * and there is no appId.
     */
    @GET("api/sales/queryActivityByService")
    Observable<EmResult<EventRes>> queryEventByService(@Query("latitude") double latitude,
                                                       @Query("longitude") double longitude,
                                                       @Query("appKey") String appKey,
                                                       @Query("passengerId") Long passengerId,
                                                       @Query("serviceType") String serviceType,
                                                       @Query("sign") String sign,
                                                       @Query("acKey") String acKey);
}
