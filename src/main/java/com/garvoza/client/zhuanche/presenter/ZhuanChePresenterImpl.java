/*
 * Drives a car-booking screen: it loads coupons and then car types, estimates a fare for every car
 * from a driving route, creates the order and, when the server asks for prepayment, runs a payment
 * flow. queryCouponAndCar fills the coupon list and only then calls queryCar, so car types load
 * only after coupons succeed. queryPrice starts a route search, and its callback
 * onGetDrivingRouteResult turns metres and seconds into kilometres and minutes for getPrice, which
 * asks the server for one price per car. onStart must run before queryPrice for any trip with a
 * destination, and setActivity must run before any payment flow.
 */
package com.garvoza.client.zhuanche.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.garvoza.client.base.entry.ValidCoupon;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.view.PayDialog;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRouteLine;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRoutePlanOption;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRouteResult;
import com.garvoza.client.lib.mapapi.search.route.ERoutePlanSearch;
import com.garvoza.client.lib.mapapi.search.route.OnGetERoutePlanResultListener;
import com.garvoza.client.lib.pay.Payer;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.adapter.ZCCarAdapter;
import com.garvoza.client.zhuanche.contract.ZhuanCheContract;
import com.garvoza.client.zhuanche.entry.CarTypeBean;
import com.garvoza.client.zhuanche.entry.CreateResult;
import com.garvoza.client.zhuanche.entry.ZCBudget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered as the route search listener in onStart and as the Alipay listener in alipayPrePay,
 * so route results arrive in onGetDrivingRouteResult and Alipay outcomes arrive in payResult.
 */
public class ZhuanChePresenterImpl extends ZhuanCheContract.Presenter implements OnGetERoutePlanResultListener, Payer.OnAlipayListener {

    private static final String TAG = "ZhuanChePresenterImpl";
    /**
     * Host for the pay dialog and the payment SDK calls; when it is null, prePay, wxPrePay and
     * alipayPrePay log an error and return.
     */
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stays null until onStart; queryPrice returns without estimating while it is null.
     */
    private ERoutePlanSearch routeSearch;
    /**
     * After a successful query, index 0 holds the "no coupon" placeholder and the server's coupons
     * follow from index 1.
     */
    private List<ValidCoupon> coupons = new ArrayList<>();
    private List<ValidCoupon> recycleCoupons = new ArrayList<>();
    /**
     * Read by queryCar, by getPriceId and by each price request, so it should hold its value
     * before queryCouponAndCar or queryPrice run.
     */
    private String queryStr;

    public void setQueryStr(String queryStr) {
        this.queryStr = queryStr;
    }

    /**
     * Returns the field itself, so callers see the same list that getCoupon reads and that
     * queryCouponAndCar clears.
     */
    public List<ValidCoupon> getAllCoupon() {
        return coupons;
    }

    /**
     * Any position outside 0 to size-1 gives null; with three entries, position 3 and position -1
     * both return null.
     */
    public ValidCoupon getCoupon(int position) {
        if (coupons == null || coupons.isEmpty() || position < 0 || position >= coupons.size()){
            return null;
        }

        return coupons.get(position);
    }

    @Override
    public void onStart() {
        // A new search object is made on each onStart, and registering this presenter is what
        // routes driving results to onGetDrivingRouteResult.
        routeSearch = ERoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
    }

    @Override
    public void queryCouponAndCar() {
        // Cleared before the request so that calling this again does not append a second copy of
        // the coupons.
        coupons.clear();
        recycleCoupons.clear();
        // The loading state spans both requests and is dismissed by this onError or by queryCar's
        // callbacks.
        mView.showLoading();
        mRxManager.add(mModel.queryCoupon().subscribe(new EObserver<List<ValidCoupon>>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(List<ValidCoupon> data) {
                ValidCoupon notUseCoupon = new ValidCoupon();
                notUseCoupon.couponTitle = "不使用优惠券";
                // Inserting at index 0 shifts the server's first coupon to position 1, which
                // requires the returned list to be mutable.
                data.add(0, notUseCoupon);
                coupons.addAll(data);
                // Car types are requested only from a successful coupon reply; a coupon error
                // stops the chain here.
                queryCar(queryStr);
            }
        }));
    }

    @Override
    public void setCarCoupon(CarTypeBean carTypeBean, int position) {
    }

    @Override
    public void queryPrice(Site startSite, Site endSite) {
        // Without a start site, only a log line is written and the view never receives
        // estimateBegin.
        if(startSite == null){
            LogUtil.d(TAG, "startSite is null");
            return;
        }

        // With no destination, the route search is skipped and prices are requested with distance
        // 0 and time 0.
        if(endSite == null){
            mView.estimateBegin();
            getPrice(0, 0);
            return;
        }

        if(routeSearch == null){
            return;
        }

        ELatLng startPoint = site2LatLng(startSite);
        ELatLng endPoint = site2LatLng(endSite);
        EDrivingRoutePlanOption option = new EDrivingRoutePlanOption().from(startPoint).to(endPoint);
        // The search is asynchronous; its result comes back through onGetDrivingRouteResult, which
        // calls getPrice.
        routeSearch.drivingSearch(option);
        mView.estimateBegin();
    }

    @Override
    public void createOrder(Site startSite, Site endSite, String phone, long serverTime, String memo, String flightNo, String trainNo, long serviceTypeId, String carTypes, double couponMoney, int bookStatus, int driverId) {
        mView.showLoading();
        // mMileage and mTime are 0 if no estimate has run yet, since the fields are never set
        // elsewhere.
        mRxManager.add(mModel.createOrder(startSite, endSite, phone, serverTime, mMileage, mTime
                , memo, flightNo, trainNo, serviceTypeId, carTypes, couponMoney, bookStatus, driverId).subscribe(new EObserver<CreateResult>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(CreateResult data) {
                mView.dismissLoading();
                if(data == null){
                    mView.showMsg(App.getMyString(R.string.data_error));
                    return;
                }

                // A server-side prepay flag opens the payment dialog; otherwise the view moves
                // straight to the order.
                if(data.prePay){
                    prePay(data);
                }else {
                    mView.toOrder();
                }
            }
        }));
    }

    /**
     * Enables each payment method from the flags in the create result, always enables balance, and
     * uses budgetPay as both the shown amount and the amount sent to the card and wallet
     * endpoints.
     */
    private void prePay(CreateResult result) {
        if(result == null || activity == null){
            LogUtil.e(TAG, "result is null or activity is null");
            return;
        }

        PayDialog.Builder builder = new PayDialog.Builder(activity);
        PayDialog dialog = builder.setAliPay(result.aliPay).setWxPay(result.weixinPay).setBalance(true)
                .setOverdraw(result.overdraw).setUnion(result.unionPay).setBest(result.bestPay).setCancelOutside(true)
                .setPayMoney(result.budgetPay)
                .setPayClickListener(new PayDialog.OnPayClickListener() {
                    @Override
                    public void toPay(int type) {
                        // Sign and balance share one endpoint that differs only by the payType
                        // string and takes no amount; any other type is ignored.
                        switch (type){
                            case PayDialog.TYPE_ALIPAY:
                                alipayPrePay(result.orderGroupId, result.budgetPay, result.groupType);
                                break;
                            case PayDialog.TYPE_WX:
                                wxPrePay(result.orderGroupId, result.budgetPay, result.groupType);
                                break;
                            case PayDialog.TYPE_UNION:
                                unionPay(result.orderGroupId, result.budgetPay, result.groupType);
                                break;
                            case PayDialog.TYPE_BEST:
                                bestPay(result.orderGroupId, result.budgetPay, result.groupType);
                                break;
                            case PayDialog.TYPE_SIGN:
                                balanceOrSignPrepay(result.orderGroupId, "sign", result.groupType);
                                break;
                            case PayDialog.TYPE_BALANCE:
                                balanceOrSignPrepay(result.orderGroupId, "balance", result.groupType);
                                break;
                        }
                    }
                }).create();
        dialog.show();
    }

    /**
     * The server returns the payment parameters as JSON, which go to Payer.wxPay with a tag
     * string; this presenter receives no completion callback for this path.
     */
    private void wxPrePay(long orderGroupId, double payMoney, String groupType) {
        if(activity == null){
            LogUtil.e(TAG, "activity is null");
            return;
        }

        mView.showLoading();
        mRxManager.add(mModel.wxPrePay(orderGroupId, payMoney, groupType)
                .subscribe(new EObserver<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(JSONObject data) {
                        mView.dismissLoading();
                        Payer payer = new Payer();
                        payer.wxPay(activity, data, "zhuanche_perpay");
                    }
                }));
    }

    /**
     * The view is flagged with setToAlipay(true) before the SDK starts, and the outcome returns
     * through payResult because this presenter is passed as the listener.
     */
    private void alipayPrePay(long orderGroupId, double payMoney, String groupType) {
        if(activity == null){
            LogUtil.e(TAG, "activity is null");
            return;
        }

        mView.showLoading();
        mRxManager.add(mModel.alipayPrePay(orderGroupId, payMoney, groupType)
                .subscribe(new EObserver<PayInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(PayInfo data) {
                        mView.dismissLoading();
                        if(data != null){
                            mView.setToAlipay(true);
                            Payer payer = new Payer();
                            payer.alipay(activity, data.url, ZhuanChePresenterImpl.this);
                        }else {
                            MToast.showToast(App.getContext(), R.string.data_error);
                        }
                    }
                }));
    }

    /**
     * No third-party step follows, so a successful reply is treated as paid and the view moves to
     * the order.
     */
    private void balanceOrSignPrepay(long orderGroupId, String payType, String groupType){
        mView.showLoading();
        mRxManager.add(mModel.balanceOrSignPrepay(orderGroupId, payType, groupType)
                .subscribe(new EObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object data) {
                        mView.dismissLoading();
                        mView.showMsg(App.getMyString(R.string.pay_succeed));
                        mView.toOrder();
                    }
                }));
    }

    /**
     * The server's string reply is passed unchanged to the Payer static call, together with the
     * current activity.
     */
    private void unionPay(long orderGroupId, double payMoney, String groupType){
        mView.showLoading();
        mRxManager.add(mModel.unionPrePay(orderGroupId, payMoney, groupType)
                .subscribe(new EObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(String data) {
                        mView.dismissLoading();
                        Payer.payUnionPay(activity, data);
                    }
                }));
    }

    /**
     * Same shape as unionPay: the string returned by the server goes directly to Payer.payBest.
     */
    private void bestPay(long orderGroupId, double payMoney, String groupType) {
        mView.showLoading();
        mRxManager.add(mModel.bestPrePay(orderGroupId, payMoney, groupType)
                .subscribe(new EObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(String data) {
                        mView.dismissLoading();
                        Payer.payBest(activity, data);
                    }
                }));
    }

    /**
     * Dismisses the loading state begun in queryCouponAndCar, on success or on error.
     */
    private void queryCar(String queryStr){
        mRxManager.add(mModel.queryCarType(queryStr).subscribe(new EObserver<List<CarTypeBean>>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(List<CarTypeBean> data) {
                mView.dismissLoading();
                if (data != null && !data.isEmpty()) {
                    for (CarTypeBean carTypeBean : data) {
                        // Every car's couponType is set to -2 and only the first car gets
                        // carNumber 1; a null or empty list reaches showAllCar unchanged.
                        carTypeBean.couponType = -2;
                    }
                    data.get(0).carNumber = 1;
                }
                mView.showAllCar(data);
            }
        }));
    }

    /**
     * Prices are written into the same CarTypeBean objects that the view's adapter holds, so the
     * adapter shows them without a new list.
     */
    private void getPrice(double distance, int time){
        ZCCarAdapter carAdapter = mView.getCarAdapter();
        if(carAdapter == null){
            LogUtil.e(TAG, "get car adapter is null");
            return;
        }
        final List<CarTypeBean> cars = carAdapter.getAllCar();
        if(cars == null || cars.isEmpty()){
            LogUtil.e(TAG, "cars is null or empty");
            return;
        }

        // Kept for each estimate, and createOrder sends mMileage and mTime as they stand at that
        // moment.
        mMileage = distance;
        mTime = time;
        final int size = cars.size();
        // Reset for each estimate because all price callbacks of this round share the counter.
        count = 0;
        for (CarTypeBean car : cars){
            // One request per car; replies can arrive in any order, and each callback writes only
            // to its own car.
            mRxManager.add(mModel.queryPrice(car.getPriceId(queryStr), queryStr, time, distance).subscribe(new EObserver<ZCBudget>() {
                @Override
                public void onError(Throwable e) {
                    mView.estimateFail();
                    mView.showMsg(ExceptionUtil.message(e));
                }

                @Override
                public void onNext(ZCBudget data) {
                    if (data != null) {
                        car.money = data.money;
                        car.startPrice = data.startPrice;
                        car.mileagePrice = data.mileagePrice;
                        car.travelTimePrice = data.travelTimePrice;
                        car.pay_detail = data.pay_detail;
                        car.newAreaId = data.newAreaId;
                        car.time = data.time;
                        car.mileage = data.mileage;
                        LogUtil.d(TAG, car.typeName + ": newAreaId-->" + car.newAreaId + ",money-->" + car.money);
                        count ++;
                        // With three cars, estimateSucceed fires on the third non-null reply; a
                        // null reply or an error calls estimateFail without counting, so success
                        // never fires for that round.
                        if(count == size){
                            LogUtil.d(TAG, "get price succeed");
                            mView.estimateSucceed();
                        }
                    } else {

                        mView.estimateFail();
                    }

                }
            }));
        }
    }

    /**
     * Returns null for a null site; queryPrice calls this only after both sites were checked for
     * null.
     */
    private ELatLng site2LatLng(Site site) {
        if(site == null){
            return null;
        }

        return new ELatLng(site.latitude, site.longitude);
    }

    /**
     * Kilometres from the latest estimate, or 0 when no destination was given.
     */
    private double mMileage;
    /**
     * Whole minutes from the latest estimate, rounded up from the route duration.
     */
    private int mTime;
    /**
     * Number of non-null price replies received in the current getPrice round.
     */
    private int count;

    @Override
    public void onGetDrivingRouteResult(EDrivingRouteResult result) {
        // A failed search, a null result, or a successful search with no route lines is reported
        // as a failed estimate.
        if (result != null && result.isSucceed()) {
            List<EDrivingRouteLine> routeLines = result.getRouteLines();
            if (routeLines != null && !routeLines.isEmpty()) {
                // Only the first route line is used, even when the search returns several.
                EDrivingRouteLine routeLine = routeLines.get(0);
                int distance = routeLine.getDistance();
                int duration = routeLine.getDuration();

                // Metres become kilometres trimmed to two decimals by CommonUtil.df; 12345 m gives
                // 12.345 before trimming.
                double mileage = CommonUtil.df(distance * 1.0 / 1000, 2);
                // Rounds seconds up to whole minutes: 61 s gives (61+59)/60 = 2, 60 s gives 1, and
                // 0 s gives 0.
                int time = (duration + 59) / 60;
                LogUtil.d(TAG, "distance -->" + mileage + ", time -->" + time);
                getPrice(mileage, time);
            } else {
                mView.estimateFail();
            }
        } else {
            LogUtil.e(TAG, "estimateThePrice is fail");
            mView.estimateFail();
        }
    }

    @Override
    public void payResult(String status){
        int tips = Payer.getAlipayTips(status);
        mView.showMsg(App.getMyString(tips));
        if(TextUtils.equals(status, Payer.ALIPAY_SUCCEED)){
            mView.toOrder();
        }
    }

    @Override
    public void getZhuanCar(long orderId) {
        mView.showLoading();
        mRxManager.add(mModel.getZhuanCar(orderId).subscribe(new EObserver<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(JSONObject data) {
                mView.dismissLoading();
                mView.setZhuanCar(data);
            }
        }));
    }
}
