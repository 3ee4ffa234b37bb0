/*
 * Defines the MVP contract for ordering a line without the map screen's fence lookups. The view
 * receives load state, line data, a fare with an optional coupon, and order success. The model
 * fetches a line by car id, a budget and valid coupons, and creates the order. The presenter
 * drives both and reports only through the view callbacks.
 */
package com.garvoza.client.zhuanxian.contract;

import android.app.Activity;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.ValidCoupon;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.garvoza.client.zhuanxian.entry.ZxOrderRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public interface ZhuanXianContract {

    /**
     * These three ints are the values that setLoadState expects. As interface fields they are
     * implicitly public static final, and outside this interface they are referenced as
     * ZhuanXianContract.LOADING and so on.
     */
    int LOADING = 1; //正在加载
    int LOAD_FAIL = 2; //加载失败
    int LOAD_SUCCEED = 3; //加载完成

    interface ZXView extends BaseView {
        /**
         * 显示加载
         */
        public void showLoading();

        /**
         * 隐藏加载
         */
        public void dismissLoading();

        /**
         * 设置地图加载状态
         *
         * @param loadState LOADING:正在加载.... LOAD_SUCCEED:加载完成 LOAD_FAIL:加载失败
         */
        public void setLoadState(int loadState);

        /**
         * 初始化线路数据
         */
        public void initLine(int line, ArrayList<CityLine> data);

        /**
         * 是否有优惠券可以用
         */
        public void showCashCoupon(Budget budget, ValidCoupon coupon);

        /**
         * 创建订单
         */
        void createSucceed(Object o);
    }

    /**
     * Declares the same four model calls as MapZxContract.MZXModel, but as a separate type, so the
     * two contracts share no model interface.
     */
    interface ZXModel extends BaseModel {

        /**
         * 选择路线
         */
        public Observable<CityLine> findByCarid(long carId);

        /**
         * 查询包车估价
         */
        public Observable<Budget> queryBudget(long areaId, int time, double mileage);

        /**
         * 查询可用的包车券
         */
        public Observable<List<ValidCoupon>> queryValidCoupons();

        /**
         * 创建订单
         */
        public Observable<Object> createOrder(ZxOrderRequest request);
    }

    /**
     * Estimating a price needs the areaId plus the pick and drop sites. queryfindByCarid takes the
     * Activity as well as the car id.
     */
    abstract class Presenter extends BasePresenter<ZXModel, ZXView> {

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
