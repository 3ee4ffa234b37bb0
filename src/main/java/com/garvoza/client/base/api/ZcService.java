/*
 * Declares one Retrofit GET against Config.zcHost that fetches a zhuanche order by id as an
 * untyped EmResult<Object>.
 */
package com.garvoza.client.base.api;

import com.garvoza.client.lib.http.EmResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ZcService {
    @GET("api/orders/v4up/findOneV4up")
    Observable<EmResult<Object>> findZCOne(@Query("orderId") long orderId, @Query("appKey") String appKey);
}
