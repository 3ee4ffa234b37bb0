/*
 * Defines the MVP contract for the map-based line-ordering screen. The view shows load state, the
 * starting fence, the chosen line, a fare with an optional coupon, and order success. The model
 * looks up fences, stations and lines near a site, then fetches a line, a budget and coupons, and
 * creates the order. The presenter is bound to both through the generic parameters of
 * BasePresenter. The model returns bare payloads rather than the EmResult wrappers that the
 * Retrofit services reply with.
 */
package com.garvoza.client.zhuanxian.contract;

import android.app.Activity;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.ValidCoupon;
import com.garvoza.client.base.entry.Fence;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.garvoza.client.zhuanxian.entry.ZxOrderRequest;

import java.util.List;

import rx.Observable;

public interface MapZxContract {

    interface MZXView extends BaseView {
        /**
         * 设置地图加载状态
         *
         * @param status 加载状态
         */
        void setLoadState(int status);

        /**
         * 设置起点站信息
         */
        void setStartFence(Fence fence);

        /**
         * 重置路线
         */
        void resetLine(CityLine line);

        /**
         * 显示加载
         */
        void showLoading();

        /**
         * 隐藏加载
         */
        void dismissLoading();

        /**
         * 是否有优惠券可以用
         */
        void showCashCoupon(Budget budget, ValidCoupon coupon);

        /**
         * 创建订单
         */
        void createSucceed(Object o);
    }

    /**
     * queryValidCoupons takes no passenger id, unlike the service call. createOrder takes one
     * ZxOrderRequest instead of the service's long list of fields.
     */
    interface MZXModel extends BaseModel {
        /**
         * 查询路线对应的起点站
         */
        Observable<List<Fence>> findNearFence(Site site);

        /**
         * 根据路线查询站点
         */
        Observable<List<Object>> findByFenceId(long fenceId, long lineId);

        /**
         * 查询经过附近站点的路线
         *
         * @param site 位置
         * @return
         */
        Observable<List<Object>> findFenceLineList(Site site, Site end);

        /**
         * 选择路线
         */
        Observable<CityLine> findByCarid(long carId);

        /**
         * 查询包车估价
         */
        Observable<Budget> queryBudget(long areaId, int time, double mileage);

        /**
         * 查询可用的包车券
         */
        Observable<List<ValidCoupon>> queryValidCoupons();

        /**
         * 创建订单
         */
        Observable<Object> createOrder(ZxOrderRequest request);
    }

    /**
     * Each abstract method is an entry point that the view triggers. Every one returns void, so
     * results reach the view only through the MZXView callbacks.
     */
    abstract class Presenter extends BasePresenter<MZXModel, MZXView> {
        /**
         * 获取站点及路线
         *
         * @param start 起点
         * @param end   终点
         */
        public abstract void ppLine(Site start, Site end);

        /**
         * 设置路线
         *
         * @param view  上下文
         * @param carId
         */
        public abstract void queryfindByCarid(long carId, Activity view);


        /**
         * 预估价格
         *
         * @param areaId 路线id
         * @param pick   起点站
         * @param drop   终点站
         */
        public abstract void estimateThePrice(long areaId, Site pick, Site drop);

        /**
         * 查询有效的包车券
         */
        public abstract void queryCoupons();

        /**
         * 创建包车订单
         *
         * @param request 提交参数
         */
        public abstract void createOrder(ZxOrderRequest request);
    }

}
