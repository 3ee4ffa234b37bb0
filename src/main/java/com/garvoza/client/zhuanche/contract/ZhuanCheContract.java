/*
 * Defines the MVP contract for booking a ride: the presenter queries coupons and car types, gets a
 * price estimate through the model, creates the order and reports each step to the view. The model
 * also exposes prepay calls for an order group. Its methods return Observables, so a request runs
 * only when the presenter subscribes. The view hands over its ZCCarAdapter through getCarAdapter.
 */
package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.base.entry.ValidCoupon;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.zhuanche.adapter.ZCCarAdapter;
import com.garvoza.client.zhuanche.entry.CarTypeBean;
import com.garvoza.client.zhuanche.entry.CreateResult;
import com.garvoza.client.zhuanche.entry.ZCBudget;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;

public interface ZhuanCheContract {
    //model
    interface ZhuanCheModel extends BaseModel {

        Observable<List<ValidCoupon>> queryCoupon();

        /**
         * travelTime (minutes) and mileage (km) feed the estimate.
         */
        Observable<ZCBudget> queryPrice(long priceId, String serviceType, int travelTime, double mileage);

        Observable<List<CarTypeBean>> queryCarType(String serviceType);

        /**
         * The order differs from Presenter.createOrder: mileage and travelTime come after serverTime
         * here, and the presenter adds them from the estimate.
         */
        Observable<CreateResult> createOrder(Site fromPlace, Site toPlace, String phone, long serverTime, double mileage, int travelTime, String memo, String flightNo, String trainNo, long serviceTypeId, String carTypes, double couponMoney, int bookStatus, int driverId);

        /**
         * Returns an org.json JSONObject, the same type that setZhuanCar on the view accepts.
         */
        Observable<JSONObject> getZhuanCar(long id);

        /**
         * Unlike the other prepay methods, this one takes no amount, only a payType.
         */
        Observable<Object> balanceOrSignPrepay(long orderGroupId, String payType, String groupType);

        Observable<String> bestPrePay(long id, double money, String groupType);

        Observable<String> unionPrePay(long id, double money, String groupType);

        Observable<PayInfo> alipayPrePay(long groupId, double amount, String groupType);

        /**
         * Takes the same arguments as alipayPrePay, but the result is a JSONObject rather than a
         * PayInfo.
         */
        Observable<JSONObject> wxPrePay(long groupId, double amount, String groupType);
    }

    //view
    interface ZhuanCheView extends BaseView {

        /**
         * This callback and the next two report the start and the outcome of a price estimate.
         */
        void estimateBegin();

        void estimateSucceed();

        void estimateFail();

        void toOrder();

        void setZhuanCar(JSONObject jsonObject);

        void setToAlipay(boolean isToAlipay);

        void showLoading();

        void dismissLoading();

        void showAllCar(List<CarTypeBean> carTypeBeen);

        ZCCarAdapter getCarAdapter();
    }

    //presenter
    abstract class Presenter extends BasePresenter<ZhuanCheModel, ZhuanCheView> {

        /**
         * One call covers both the coupon query and the car-type query, which the model offers as
         * queryCoupon and queryCarType.
         */
        public abstract void queryCouponAndCar();

        public abstract void createOrder(Site fromPlace, Site toPlace, String phone, long serverTime, String memo, String flightNo, String trainNo, long serviceTypeId, String carTypes, double couponMoney, int bookStatus, int driverId);

        /**
         * Takes only the two sites, while the model's queryPrice needs a priceId, travelTime and
         * mileage, so those values have to be derived before the model is called.
         */
        public abstract void queryPrice(Site fromPlace, Site toPlace);

        public abstract void getZhuanCar(long id);

        public abstract void setCarCoupon(CarTypeBean carType, int isUse);
    }
}
