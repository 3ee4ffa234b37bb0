/*
 * Declares Retrofit calls for zhuanxian booking: finding nearby fences, start cities and lines
 * between fences, loading one order, and cancelling it as the passenger.
 */
package com.garvoza.client.base.api;

import com.garvoza.client.base.entry.Fence;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmListResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paths resolve against Config.zxHost, set in Api. The list-style calls return EmListResult.
 */
public interface ZxService {
    /**
     * Only the start coordinates and appKey are sent; Gson builds each Fence in the returned list.
     */
    @GET("api/fence/findNearFence")
    Observable<EmListResult<Fence>> findNearFence(@Query("startLat") double startLat,
                                               @Query("startLng") double startLng,
                                               @Query("appKey") String appKey);

    /**
     * fenceId is a primitive long, so it is always present in the query, 0 included.
     */
    @GET("api/fence/findStartCityList")
    Observable<EmListResult<Object>> findStartCityList(@Query("startLat") double startLat,
                                                    @Query("startLng") double startLng,
                                                    @Query("fenceId") long fenceId,
                                                    @Query("appKey") String appKey);

    /**
     * With Object as the data type, Gson yields the order as generic maps and lists rather than a
     * typed class.
     */
    @GET("api/order/findByOrderId")
    Observable<EmResult<Object>> findZXOne(@Query("orderId") long orderId, @Query("appKey") String appKey);

    /**
     * Takes both ends as coordinates, whereas findByFenceId identifies them by fence ids; each
     * value becomes its own query parameter.
     */
    @GET("api/fence/findFenceLineList")
    Observable<EmListResult<Object>> findFenceLineList(@Query("startLat") double startLat,
                                                    @Query("startLng") double startLng,
                                                    @Query("endLat") double endLat,
                                                    @Query("endLng") double endLng,
                                                    @Query("appKey") String appKey);

    @GET("api/line/findByFenceId")
    Observable<EmListResult<Object>> findByFenceId(@Query("startFence") long startFence,
                                                @Query("endFence") long endFence,
                                                @Query("appKey") String appKey);

    /**
     * Shares its name with WxService.cancelZXOrder but uses a different host and path and sends
     * passenger id, name and phone; appKey here is camel-cased and comes first in the form body.
     */
    @FormUrlEncoded
    @POST("api/order/passengerCancel")
    Observable<EmResult<Object>> cancelZXOrder(@Field("appKey") String appKey,
                                               @Field("cause") String cause,
                                               @Field("orderId") long orderId,
                                               @Field("passengerId") long passengerId,
                                               @Field("passengerName") String passengerName,
                                               @Field("passengerPhone") String passengerPhone);

}
