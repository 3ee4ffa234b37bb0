/*
 * Declares the Retrofit endpoints for the line-order flow: paged line search, order creation, the
 * passenger's paged order list, hastening an order, loading one order by id, and rating the
 * driver. Each method returns an RxJava Observable that sends its HTTP request only when
 * subscribed, and every reply comes back wrapped in EmResult. The GET calls send their arguments
 * as query parameters, while the two POST calls are form-encoded and send theirs as fields. Every
 * method also sends an appKey alongside its own arguments.
 */
package com.garvoza.client.zhuanxian.api;

import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit resolves each relative path against the base URL of the Retrofit instance that creates
 * this interface. In queryLines the start coordinates go out as strings, whereas createOrder sends
 * its coordinates as doubles. The couponId in createOrder is a boxed Long, so passing null leaves
 * that field out of the form body, since Retrofit skips null field values; primitive parameters
 * are always sent. The paged calls take a page number plus a rows count per page, and return the
 * items inside a Page.
 */
public interface ZxService {

    /**
     * 查询路线
     *
     * @param pageNum   页数
     * @param pageSize  每页请求个数
     * @param address   目的地地址
     * @param currPlace 起点地址
     * @param startLat  起点坐标
     * @param startLng
     * @param serverUrl 服务器地址
     */
    @GET("api/line/findLineByParamsV6")
    Observable<EmResult<Page<CityLine>>> queryLines(@Query("page") int pageNum, @Query("rows") int pageSize,
                                                      @Query("keyWord") String address,
                                                      @Query("startCity") String currPlace,
                                                      @Query("startLat") String startLat,
                                                      @Query("startLng") String startLng,
                                                      @Query("serverUrl") String serverUrl,
                                                      @Query("appKey") String appKey);



    /**
     * 包车下单
     */
    @FormUrlEncoded
    @POST("api/order/create")
    Observable<EmResult<Object>> createOrder(@Field("orderType") int orderType, @Field("passengerId") long passengerId,
                                           @Field("passengerName") String passengerName,
                                           @Field("passengerPhone") String passengerPhone, @Field("lineId") long lineId,
                                           @Field("lineName") String lineName, @Field("companyId") long companyId,
                                           @Field("companyName") String companyName,
                                           @Field("channelName") String channelName,
                                           @Field("startAddress") String startAddress, @Field("startLat") double startLat,
                                           @Field("startLng") double startLng, @Field("endAddress") String endAddress,
                                           @Field("endLat") double endLat, @Field("endLng") double endLng,
                                           @Field("showName") String showName, @Field("showPhone") String showPhone,
                                           @Field("startTime") long startTime, @Field("serverDeadTime") long serverDeadTime,
                                           @Field("budgetPay") double budgetPay, @Field("couponId") Long couponId,
                                           @Field("peopleNumber") int peopleNumber, @Field("memo") String memo,
                                           @Field("takeDeliveryName") String takeDeliveryName,
                                           @Field("takeDeliveryPhone") String takeDeliveryPhone, @Field("carId") long carId,
                                           @Field("reLine") int reLine, @Field("reLineTime") long reLineTime,
                                           @Field("reLineBudMoney") double reLineBudMoney,
                                           @Field("serverAddress") String serverAddress,
                                           @Field("appKey") String appKey);


    /**
     * 我的包车订单列表
     */
    @GET("api/order/findOrderByPassenger")
    Observable<EmResult<Page<ZXOrder>>> queryZXOrders(@Query("passengerId") long passengerId,
                                                          @Query("page") int page, @Query("rows") int rows,
                                                          @Query("appKey") String appKey);


    /**
     * 包车催单
     */
    @GET("api/order/hasten")
    Observable<EmResult<Object>> reminder(@Query("orderId") long orderId,
                                        @Query("appKey") String appKey);


    /**
     * 根据订单id找订单信息
     */
    @GET("api/order/findByOrderId")
    Observable<EmResult<ZXOrder>> findZXOne(@Query("orderId") long orderId,
                                              @Query("appKey") String appKey);

    /**
     * 评价司机
     */
    @FormUrlEncoded
    @POST("api/orderReview/review")
    Observable<EmResult<Object>> uploadZXReview(@Field("orderId") long orderId, @Field("score") double score,
                                         @Field("content") String content,
                                         @Field("appKey") String appKey);
}
