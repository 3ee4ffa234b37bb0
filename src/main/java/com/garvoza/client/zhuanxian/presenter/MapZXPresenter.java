/*
 * Prices a fixed-line trip on a map screen. It turns a start and end site into a driving route,
 * converts the first route's distance and duration into kilometres and minutes, and asks the model
 * for a budget, which the view shows with the selected coupon. Coupons are fetched once and cached
 * with a "no coupon" entry put at index 0; if route figures already exist when they arrive, the
 * price is fetched again. onStart must run before estimateThePrice, because it creates the route
 * search whose callback, onGetDrivingRouteResult, carries the pricing on. Other methods match
 * lines locally or through the server, find the fence around a start site, place orders and open
 * the line screen for a car.
 */
package com.garvoza.client.zhuanxian.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.ValidCoupon;
import com.garvoza.client.base.entry.Fence;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.entry.StartFence;
import com.garvoza.client.base.util.EMUtil;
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
import com.garvoza.client.zhuanxian.contract.MapZxContract;
import com.garvoza.client.zhuanxian.contract.ZhuanXianContract;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.garvoza.client.zhuanxian.entry.ZxOrderRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class MapZXPresenter extends MapZxContract.Presenter implements OnGetERoutePlanResultListener {
    private static final String TAG = "MapZXPresenter";
    /**
     * Null until queryCoupons succeeds; after that, element 0 is the placeholder "no coupon"
     * entry, so getCoupon(0) returns it.
     */
    private List<ValidCoupon> mCouponList;
    private ValidCoupon mCoupon;
    /**
     * Set only by onGetDrivingRouteResult together with mTravelTime; both being zero is how
     * queryCoupons tells that no route has been priced yet.
     */
    private double mMileage; // 里程
    private int mTravelTime; // 通行时间
    /**
     * Remembered by estimateThePrice so the route callback and the coupon refresh price the same
     * area.
     */
    private long mAreaId;
    private static final int SEARCH_LINE = 0;
    private ERoutePlanSearch routeSearch;
    private String keyWord;
    private boolean isFirst=true;
    private int mPage=1;
    private static final int LIMIT = 50;

    public List<ValidCoupon> getAllCoupon() {
        return mCouponList;
    }

    /**
     * Returns null for a null or empty list or an out-of-range position, e.g. position 3 on a
     * three-entry list gives null.
     */
    public ValidCoupon getCoupon(int position) {
        return (mCouponList != null && !mCouponList.isEmpty() && position >= 0 && position < mCouponList.size()) ? mCouponList.get(position) : null;
    }

    public void setCoupon(ValidCoupon coupon) {
        mCoupon = coupon;
    }

    /**
     * Returns the first line whose start, or else whose end, equals both the given address and
     * city. The early exit needs both arguments empty; if only the city is empty, a line matches
     * only when its own city is the empty string.
     */
    public CityLine findDefaultLine(ArrayList<CityLine> lineList, String city, String address) {
        if (lineList == null || lineList.isEmpty() || (TextUtils.isEmpty(city) && TextUtils.isEmpty(address))) {
            return null;
        }
        for (CityLine line : lineList) {
            if (line.startAddress.equals(address) && line.startCity.equals(city)) {
                return line;
            } else if (line.endAddress.equals(address) && line.endCity.equals(city)) {
                return line;
            }
        }
        return null;
    }

    /**
     * Matches in either direction: a line from (city1, address1) to (city2, address2) or its
     * reverse both count. For example, A→B is found when asked for B and A. Any empty argument
     * gives null.
     */
    public CityLine findLine(ArrayList<CityLine> lineList, String city2, String address2, String city1, String address1) {
        if (lineList == null || lineList.isEmpty() || TextUtils.isEmpty(city2) || TextUtils.isEmpty(address2) || TextUtils.isEmpty(city1) || TextUtils.isEmpty(address1)) {
            return null;
        }
        for (CityLine cityLine : lineList) {
            if ((TextUtils.equals(cityLine.startCity, city1) && TextUtils.equals(cityLine.startAddress, address1)
                    && TextUtils.equals(cityLine.endAddress, address2) && TextUtils.equals(cityLine.endCity, city2))
                    || (TextUtils.equals(cityLine.startCity, city2) && TextUtils.equals(cityLine.startAddress, address2)
                    && TextUtils.equals(cityLine.endAddress, address1) && TextUtils.equals(cityLine.endCity, city1))) {
                return cityLine;
            }
        }
        return null;
    }


    @Override
    public void onStart() {
        // Route results come back to this presenter through onGetDrivingRouteResult.
        routeSearch = ERoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
    }

    @Override
    public void queryCoupons() {
        mView.setLoadState(ZhuanXianContract.LOADING);
        mRxManager.add(mModel.queryValidCoupons().subscribe(new EObserver<List<ValidCoupon>>() {
            @Override
            public void onError(Throwable e) {
                mView.setLoadState(ZhuanXianContract.LOAD_FAIL);
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(List<ValidCoupon> couponList) {
                // A null list counts as a failure, and nothing is cached.
                if (couponList == null) {
                    mView.setLoadState(ZhuanXianContract.LOAD_FAIL);
                    return;
                }
                // 添加默认的不使用优惠券选项
                ValidCoupon defaultCoupon = new ValidCoupon();
                defaultCoupon.couponTitle = "不使用优惠券";
                // The server list is changed in place so that index 0 is the "no coupon" choice,
                // which getCoupon(0) in estimateThePrice depends on.
                couponList.add(0, defaultCoupon);

                mCouponList = couponList;
                // 如果以获得过地址解析 则需要再次刷新预算金额
                if (mMileage != 0 && mTravelTime != 0) {
                    getPrice(mAreaId);
                } else {
                    mView.setLoadState(ZhuanXianContract.LOAD_SUCCEED);
                    // The list holds at least the placeholder here, so mCoupon becomes the "no
                    // coupon" entry.
                    mCoupon = mCouponList.isEmpty() ? null : mCouponList.get(0);
                    mView.showCashCoupon(null, mCoupon);
                }
            }
        }));
    }

    @Override
    public void estimateThePrice(long areaId, Site start, Site end) {
        // 如果优惠券信息没有就先去获取一遍，预算照常进行
        if (mCouponList == null) {
            queryCoupons();
        }

        mAreaId = areaId;
        Log.e("MapZX", "mAreaId" + mAreaId);
        // If either site is missing, the budget display is cleared and the coupon at index 0 is
        // shown; that coupon is null while coupons are still loading. The cached mileage and time
        // stay as they are.
        if (start == null || end == null) {
            ValidCoupon defaultCoupon = getCoupon(0);
            mView.showCashCoupon(null, defaultCoupon); // 清除预计金额显示
        } else {
            // 先算驾车路线，onGetDrivingRouteResult 再取预算
            routeSearch.drivingSearch(new EDrivingRoutePlanOption().from(site2LatLng(start)).to(site2LatLng(end)));
        }

    }

    @Override
    public void ppLine(Site startSite, Site endSite) {
        // A missing site clears the matched line in the view without calling the server.
        if (startSite == null || endSite == null) {
            mView.resetLine(null);
            return;
        }
        mRxManager.add(mModel.findFenceLineList(startSite, endSite).subscribe(new Observer<List<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                mView.resetLine(null);
            }

            // Each server object is re-serialised and reshaped into CityLine's layout. The numeric
            // startFence and endFence become objects holding an "id", areaId is copied to
            // pincheAreaId, and id is copied to lineId. For example,
            // {"id":7,"areaId":3,"startFence":11} gains "lineId":7 and "pincheAreaId":3, and
            // startFence becomes {"id":11}. Only the last object's line reaches resetLine, and an
            // empty list passes null.
            @Override
            public void onNext(List<Object> objects) {
                Gson gson = new Gson();
                Log.e(TAG, "objs.size:" + objects.size());
                CityLine cityLine = null;
                for (Object o : objects) {

                    Log.e("MapZX", o.toString());
                    JSONObject lineJson = null;
                    try {
                        lineJson=new JSONObject(gson.toJson(o));
                        JSONObject startFenceJson=new JSONObject();
                        JSONObject endFenceJson=new JSONObject();
                        startFenceJson.put("id",lineJson.getLong("startFence"));
                        endFenceJson.put("id",lineJson.getLong("endFence"));
                        lineJson.put("startFence",startFenceJson);
                        lineJson.put("endFence",endFenceJson);
                        lineJson.put("pincheAreaId",lineJson.getInt("areaId"));
                        lineJson.put("lineId",lineJson.getInt("id"));
                        Log.e("MapZX","ijson:"+lineJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cityLine = gson.fromJson(lineJson.toString(), CityLine.class);
                    Log.e("MapZX","line:"+gson.toJson(cityLine));

                }
                mView.resetLine(cityLine);
            }
        }));
    }

    @Override
    public void createOrder(ZxOrderRequest orderReq) {
        if (orderReq == null) {
            return;
        }

        mView.showLoading();
        mRxManager.add(mModel.createOrder(orderReq).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object object) {
                mView.dismissLoading();
                mView.createSucceed(object);
            }
        }));
    }

    /**
     * 获取预计价格信息
     */
    private void getPrice(long area) {
        // Sends the cached travel time in minutes and mileage in km with the area. A null budget
        // counts as a failure, and a non-null one is shown with the current mCoupon.
        mView.setLoadState(ZhuanXianContract.LOADING);
        mRxManager.add(mModel.queryBudget(area, mTravelTime, mMileage).subscribe(new EObserver<Budget>() {
            @Override
            public void onError(Throwable e) {
                mView.setLoadState(ZhuanXianContract.LOAD_FAIL);
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Budget budget) {
                // 传递预计价格信息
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
        // A null site maps to a null point.
        return site == null ? null : new ELatLng(site.latitude, site.longitude);
    }

    @Override
    public void onDestroy() {
        // routeSearch stays null if onStart never ran.
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onGetDrivingRouteResult(EDrivingRouteResult result) {
        // On failure the load state becomes LOAD_FAIL. An empty route list returns without
        // touching the load state or the cached figures.
        if (result == null || !result.isSucceed()) { // 计算路径失败
            LogUtil.e(TAG, "estimateThePrice is fail");
            mView.setLoadState(ZhuanXianContract.LOAD_FAIL);
            return;
        }
        List<EDrivingRouteLine> routeLines = result.getRouteLines();
        if (routeLines == null || routeLines.isEmpty()) {
            return;
        }
        // Only the first returned route is used for pricing.
        EDrivingRouteLine routeLine = routeLines.get(0);
        // 距离
        int distance = routeLine.getDistance();
        // 时间
        int duration = routeLine.getDuration();
        // 将 distance&duration 转成里程 &通行时间传给服务器计算价格  里程/km    通行时间/min
        mMileage = CommonUtil.df(distance * 1.0 / 1000, 2);
        // Integer division drops seconds, e.g. 1830 s gives 30 min. A route under 60 s gives 0,
        // which queryCoupons then treats as no route.
        mTravelTime = duration / 60;
        LogUtil.d(TAG, "distance -->" + mMileage + ", time -->" + mTravelTime);
        // 调用服务器接口 计算成功后返回预计价格
        getPrice(mAreaId);
    }

    @Override
    public void queryfindByCarid(long carId, Activity activity) {
        mView.setLoadState(ZhuanXianContract.LOADING);
        mRxManager.add(mModel.findByCarid(carId).subscribe(new EObserver<CityLine>() {
            @Override
            public void onError(Throwable e) {
                mView.setLoadState(ZhuanXianContract.LOAD_FAIL);
                mView.showMsg("获取线路失败，请重试！");
                activity.finish();
            }

            @Override
            public void onNext(CityLine cityLine) {
                ArrayList<CityLine> cityLines = new ArrayList<CityLine>();
                cityLines.add(cityLine);
                LogUtil.e(TAG, "startAddress:" + cityLine.startAddress);
                ARouter.getInstance().build("/zhuanxian/ZhuanXianActivity").withString("inType", "ewmzxcar2").withParcelableArrayList("cityLines", cityLines).withParcelable("cityLine", cityLine).withInt("carId", (int) carId).navigation();
                activity.finish();
            }
        }));
    }

    /*
    获取附近围栏, 设置所在的起点围栏
     */

    public void chkNearFence(Site site) {
        Log.e("MapZXPresenter", "chkNearFence");
        mRxManager.add(mModel.findNearFence(site).subscribe(new Observer<List<Fence>>() {
            @Override
            public void onCompleted() {
                Log.e("MapZXPresenter", "findNearFence onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.e("MapZXPresenter", "findNearFence onError:" + e.toString());
            }

            // Each Fence is converted to a StartFence through a Gson round trip so
            // EMUtil.isInFence can test it. Only the first fence containing the site is passed to
            // setStartFence, and errors are only logged, so the view is not told.
            @Override
            public void onNext(List<Fence> fences) {
                Gson gson = new Gson();
                boolean found = false;
                StartFence startFence = null;
                for (Fence fence : fences) {
                    startFence = gson.fromJson(gson.toJson(fence), StartFence.class);
                    if (found == false && EMUtil.isInFence(site.latitude, site.longitude, startFence, null)) {
                        mView.setStartFence(fence);
                        found = true;
                    }
                }
            }
        }));
    }
}
