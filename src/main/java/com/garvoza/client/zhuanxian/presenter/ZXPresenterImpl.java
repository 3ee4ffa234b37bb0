/*
 * Backs the line-booking screen. It matches the user's cities and addresses to a CityLine, loads
 * coupons, measures the driving route between two sites, prices it, and places orders. Pricing
 * needs two async inputs that may finish in either order: the coupon list from queryCoupons, and
 * mMileage and mTravelTime from onGetDrivingRouteResult. Whichever finishes second and finds the
 * other ready calls getPrice, which sends mAreaId, the route figures and mCoupon to the view.
 * onStart must run before estimateThePrice for any route search to happen.
 */
package com.garvoza.client.zhuanxian.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.ValidCoupon;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRouteLine;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRoutePlanOption;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRouteResult;
import com.garvoza.client.lib.mapapi.search.route.ERoutePlanSearch;
import com.garvoza.client.lib.mapapi.search.route.OnGetERoutePlanResultListener;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.zhuanxian.contract.ZhuanXianContract;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.garvoza.client.zhuanxian.entry.ZxOrderRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ZXPresenterImpl extends ZhuanXianContract.Presenter implements OnGetERoutePlanResultListener {
    private static final String TAG = "ZXPresenterImpl";

    /**
     * Stays null until the first successful coupon load, and estimateThePrice uses that to decide
     * whether to fetch. Once loaded, index 0 is always the "no coupon" placeholder.
     */
    private List<ValidCoupon> mCouponList;
    /**
     * The coupon shown with each price. setCoupon sets it, and so does a coupon load that finds no
     * route yet, which picks index 0.
     */
    private ValidCoupon mCoupon;
    /**
     * Saved by estimateThePrice and reused by every getPrice call, including those triggered later
     * by a coupon load.
     */
    private long mAreaId;
    /**
     * Route length in kilometres, and mTravelTime is in whole minutes. Both stay 0 until a route
     * result arrives, and queryCoupons reads 0 as "no route yet".
     */
    private double mMileage;
    private int mTravelTime;

    private ERoutePlanSearch routeSearch;

    public List<ValidCoupon> getAllCoupon(){
        return mCouponList;
    }

    /**
     * Returns null for an unloaded list or an out-of-range position, so getCoupon(0) is null
     * before coupons load.
     */
    public ValidCoupon getCoupon(int position) {
        if (mCouponList == null || mCouponList.isEmpty()) return null;
        if (position < 0 || position >= mCouponList.size()) {
            return null;
        }
        return mCouponList.get(position);
    }

    public void setCoupon(ValidCoupon coupon) {
        mCoupon = coupon;
    }

    /**
     * 获取默认线路
     *
     * @param lines
     * @param startCity
     * @param startSite
     * @return
     */
    public CityLine findDefaultLine(ArrayList<CityLine> lines, String startCity, String startSite) {
        if (lines == null || lines.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(startCity) && TextUtils.isEmpty(startSite)) {
            return null;
        }
        // The first line in list order whose start side or end side equals the given city and site
        // wins, so a line from X to Y is the default when starting at X or at Y. Only one of the
        // two strings needs to be non-empty for the search to run.
        for (CityLine line : lines) {
            if ((line.startAddress.equals(startSite) && line.startCity.equals(startCity)) ||
                    (line.endAddress.equals(startSite) && line.endCity.equals(startCity))) {
                return line;
            }
        }
        return null;
    }

    /**
     * 查找线路（正向或反向匹配）
     *
     * @param lines
     * @param startCity    起点城市
     * @param startAddress 起点地址 含义："XX路"
     * @param endCity      终点城市
     * @param endAddress   终点地址 含义："XX路"
     * @return
     */
    public CityLine findLine(ArrayList<CityLine> lines, String startCity, String startAddress, String endCity, String endAddress) {
        if (lines == null || lines.isEmpty()||
                TextUtils.isEmpty(startCity)||
                TextUtils.isEmpty(startAddress) ||
                TextUtils.isEmpty(endCity)||
                TextUtils.isEmpty(endAddress)) {
            return null;
        }
        // Forward matching compares start to start and end to end, and reverse matching swaps
        // them. Example: a line A/a to B/b matches a query from B/b to A/a. The first match in
        // list order is returned.
        for (CityLine line : lines) {
            if ((TextUtils.equals(line.startCity, startCity) && TextUtils.equals(line.startAddress, startAddress) && TextUtils.equals(line.endAddress, endAddress) && TextUtils.equals(line.endCity, endCity))
                    ||
                    (TextUtils.equals(line.startCity, endCity) && TextUtils.equals(line.startAddress, endAddress) && TextUtils.equals(line.endAddress, startAddress) && TextUtils.equals(line.endCity, startCity))
                    ) {
                return line;
            }
        }
        return null;
    }

    @Override
    public void onStart() {
        // routeSearch exists only from here on; before this, estimateThePrice skips the route
        // search and sets no loading state.
        routeSearch = ERoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * 获取所有有效的券
     */
    @Override
    public void queryCoupons() {
        mView.setLoadState(ZhuanXianContract.LOADING);
        Observable<List<ValidCoupon>> observable = mModel.queryValidCoupons();
        mRxManager.add(observable.subscribe(new EObserver<List<ValidCoupon>>() {
            @Override
            public void onError(Throwable t) {
                mView.setLoadState(ZhuanXianContract.LOAD_FAIL);
                mView.showMsg(ExceptionUtil.message(t));
            }

            @Override
            public void onNext(List<ValidCoupon> couponList) {
                if(couponList==null){
                    mView.setLoadState(ZhuanXianContract.LOAD_FAIL);
                }else{
                    // The title-only placeholder is inserted into the received list at index 0, so
                    // the list is never empty after a load, and index 0 means no coupon.
                    ValidCoupon defaultCoupon = new ValidCoupon();
                    defaultCoupon.couponTitle = "不使用优惠券";
                    couponList.add(0,defaultCoupon);
                    mCouponList = couponList;
                    // If a route result already arrived, the price is computed now with the
                    // current mCoupon. Otherwise only the default coupon is shown, with no budget.
                    // A route under 60 seconds leaves mTravelTime at 0, so it also takes the
                    // no-price branch.
                    if (mMileage != 0 && mTravelTime != 0) {
                        getPrice(mAreaId);
                    } else {
                        mView.setLoadState(ZhuanXianContract.LOAD_SUCCEED);
                        mCoupon = mCouponList.isEmpty() ? null : mCouponList.get(0);
                        mView.showCashCoupon(null, mCoupon);
                    }
                }
            }
        }));
    }

    /**
     * 预估价格
     *
     * @param areaId
     * @param startSite
     * @param endSite
     */

    @Override
    public void estimateThePrice(long areaId, Site startSite, Site endSite) {
        // Coupons not loaded yet are fetched alongside; the route is still measured and priced.
        if (mCouponList == null) {
            queryCoupons();
        }
        // Saved before the null check so that a later getPrice, such as one started by the coupon
        // load above, uses this area.
        mAreaId = areaId;
        if (startSite == null || endSite == null) {
            // Without both sites there is no route, so no budget is shown, and the coupon is null
            // if coupons have not loaded yet.
            mView.showCashCoupon(null, getCoupon(0));
            return;
        }
        ELatLng startLatLng = site2LatLng(startSite);
        ELatLng endLatLng = site2LatLng(endSite);
        EDrivingRoutePlanOption drivingRoutePlanOption = new EDrivingRoutePlanOption().from(startLatLng).to(endLatLng);
        if (routeSearch != null) {
            // The result arrives asynchronously in onGetDrivingRouteResult, which goes on to
            // getPrice.
            routeSearch.drivingSearch(drivingRoutePlanOption);//获取驾车路线
            mView.setLoadState(ZhuanXianContract.LOADING);
        }
    }

    /**
     * 下单接口
     *
     * @param params
     */
    @Override
    public void createOrder(ZxOrderRequest params) {
        // A null request is ignored, with no loading or message.
        if (params == null) return;
        mView.showLoading();
        mRxManager.add(mModel.createOrder(params).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable t) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(t));
            }

            @Override
            public void onNext(Object object) {
                mView.dismissLoading();
                mView.createSucceed(object);
            }
        }));
    }

    @Override
    public void queryfindByCarid(long carid, final Activity activity) {
        mView.setLoadState(ZhuanXianContract.LOADING);
        mRxManager.add(mModel.findByCarid(carid).subscribe(new EObserver<CityLine>() {
            @Override
            public void onError(Throwable t) {
                mView.setLoadState(ZhuanXianContract.LOAD_FAIL);
                mView.showMsg("获取线路失败，请重试！");
                // A failed lookup closes the given activity after the message, so the screen never
                // shows without a line.
                activity.finish();
            }

            @Override
            public void onNext(CityLine cityLine) {
                ArrayList<CityLine> list = new ArrayList<>();
                list.add(cityLine);
                LogUtil.e(TAG, "startAddress:"+cityLine.startAddress);
                // The single fetched line is wrapped in a list and selected at index 0.
                mView.initLine(0, list);
            }
        }));
    }

    private void getPrice(long areaId) {
        mView.setLoadState(ZhuanXianContract.LOADING);
        // Uses the figures from the latest route result and the coupon selected at this moment.
        mRxManager.add(mModel.queryBudget(areaId, mTravelTime, mMileage).subscribe(new EObserver<Budget>() {
            @Override
            public void onError(Throwable t) {
                mView.setLoadState(ZhuanXianContract.LOAD_FAIL);
                mView.showMsg(ExceptionUtil.message(t));
            }

            @Override
            public void onNext(Budget budget) {
                if (budget != null) {
                    mView.setLoadState(ZhuanXianContract.LOAD_SUCCEED);
                    mView.showCashCoupon(budget, mCoupon);
                } else {
                    mView.setLoadState(ZhuanXianContract.LOAD_FAIL);
                }
            }
        }));
    }

    private ELatLng site2LatLng(Site site) {
        if (site == null) return null;
        return new ELatLng(site.latitude, site.longitude);
    }

    @Override
    public void onDestroy() {
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onGetDrivingRouteResult(EDrivingRouteResult routeResult) {
        if (routeResult == null || !routeResult.isSucceed()) {
            LogUtil.e(TAG, "estimateThePrice is fail");
            mView.setLoadState(ZhuanXianContract.LOAD_FAIL);
            return;
        }
        List<EDrivingRouteLine> routes = routeResult.getRouteLines();
        if (routes == null || routes.isEmpty()) {
            mView.setLoadState(ZhuanXianContract.LOAD_FAIL);
            return;
        }
        // Only the first route is used for pricing.
        EDrivingRouteLine drivingRouteLine = routes.get(0);
        int totalDistance = drivingRouteLine.getDistance();
        int totalDuration = drivingRouteLine.getDuration();
        // Metres become kilometres before CommonUtil.df with 2; for example, 12345 m gives 12.345
        // first.
        mMileage = CommonUtil.df(totalDistance * 1.0 / 1000, 2);
        // Integer division truncates to whole minutes; for example, 1830 s gives 30 and 59 s gives
        // 0.
        mTravelTime = totalDuration / 60;
        LogUtil.d(TAG, "distance -->" + mMileage + ", time -->" + mTravelTime);
        getPrice(mAreaId);
    }
}
