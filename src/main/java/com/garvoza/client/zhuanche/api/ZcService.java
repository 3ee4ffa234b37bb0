/*
 * Declares Retrofit endpoints for orders: creating one, listing car types, fetching a single
 * order, paging a passenger's orders, hastening and reviewing. Each method returns an RxJava 1
 * Observable whose request runs only when it is subscribed, and the two POST methods send
 * form-encoded bodies.
 */
package com.garvoza.client.zhuanche.api;

import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmListResult;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.zhuanche.entry.CarTypeBean;
import com.garvoza.client.zhuanche.entry.CreateResult;
import com.garvoza.client.zhuanche.entry.ZCOrder;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ZcService {

    /**
     * The coordinates are boxed Double, so a null start or end point makes Retrofit leave that
     * field out of the form, while every primitive field, such as prePay or driverId, is always
     * sent. driverId is an int here, although the driver ids in the other service are long.
     */
    @FormUrlEncoded
    @POST("api/orders/v4up/create")
    Observable<EmResult<CreateResult>> createOrder(@Field("passengerId") long passengerId, @Field("passengerName") String passengerName, @Field("passengerPhone") String passengerPhone, @Field("userPhone") String userPhone, @Field("companyName") String companyName, @Field("channelName") String channelName, @Field("serviceTypeId") long serviceTypeId, @Field("carTypes") String carTypes, @Field("companyId") long companyId, @Field("serverTime") long serverTime, @Field("startLat") Double startLat, @Field("startLng") Double startLng, @Field("startAddress") String startAddress, @Field("couponMoney") double couponMoney, @Field("endAddress") String endAddress, @Field("endLat") Double endLat, @Field("endLng") Double endLng, @Field("prePay") boolean prePay, @Field("flightNo") String flightNo, @Field("trainNo") String trainNo, @Field("memo") String memo, @Field("travelTime") int travelTime, @Field("mileage") double mileage, @Field("appKey") String appKey, @Field("serverUrl") String serverUrl, @Field("bookStatus") int bookStatus, @Field("driverId") int driverId);

    @GET("api/orders/v4up/queryCarTypes")
    Observable<EmListResult<CarTypeBean>> queryCarTypes(@Query("companyId") long companyId, @Query("appKey") String appKey, @Query("serviceType") String serviceType, @Query("sign") String sign, @Query("appId") String appId);

    /**
     * Returns one ZCOrder; serverUrl is passed through as a plain query value.
     */
    @GET("api/orders/v4up/findOneV4up")
    Observable<EmResult<ZCOrder>> findZCOne(@Query("orderId") long orderId, @Query("appKey") String appKey, @Query("serverUrl") String serverUrl);

    /**
     * page and rows choose which slice of orders comes back, wrapped in Page; status is a String
     * filter sent exactly as given.
     */
    @GET("api/orders/v4up/findOrdersV4up")
    Observable<EmResult<Page<ZCOrder>>> queryZCOrders(@Query("passengerId") long passengerId, @Query("page") int page, @Query("status") String status, @Query("rows") int rows, @Query("appKey") String appKey);

    // 催单
    @GET("api/orders/v4up/hasten")
    Observable<EmResult<Object>> reminder(@Query("orderId") long orderId, @Query("appKey") String appKey);

    // 评价
    @FormUrlEncoded
    @POST("api/orders/v4up/review")
    Observable<EmResult<Object>> review(@Field("orderId") long orderId, @Field("score") double score, @Field("content") String content, @Field("appKey") String appKey);
}
