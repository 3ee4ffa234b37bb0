package com.garvoza.client.zhuanxian.api;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.ValidCoupon;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmListResult;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.garvoza.client.zhuanxian.entry.LineResult;
import com.garvoza.client.zhuanxian.entry.ZXPlace;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoints for line orders; each call runs only when its Observable is subscribed. Most
 * replies are wrapped in EmResult and coupons in EmListResult, but getLineShareUrl sits under another
 * path prefix and returns a bare LineResult whose data field holds the URL.
 */
public interface DjService {

    /**
     * 根据车次 查询路线
     *
     * @param carId
     * @return
     */
    @GET("api/zhuanxian/findByCarid")
    Observable<EmResult<CityLine>> findByCarid(@Query("carId") long carId, @Query("appKey") String appKey);


    /**
     * 参考价格
     *
     * @param areaId  路线区域id
     */
    @GET("api/zhuanxian/budgetedExpense")
    Observable<EmResult<Budget>> queryBudget(@Query("areaId") long areaId, @Query("time") int time, @Query("mileage") double mileage);


    /**
     * 获取司机位置
     *
     * @param employId
     * @return
     */
    @GET("api/zhuanxian/getDriverPlace")
    Observable<EmResult<ZXPlace>> queryPlace(@Query("employId") long employId);

    /**
     * 查询有效的包车券
     *
     * @param passengerId
     * @return
     */
    @GET("api/zhuanxian/queryCoupon")
    Observable<EmListResult<ValidCoupon>> queryZXValidCoupons(@Query("passengerId") long passengerId);

    //获取分享路线地址
    @GET("passenger/api/rest/v4/point/getalwaysurl")
    Observable<LineResult> getLineShareUrl(@Query("orderId") long orderId);

}
