package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.base.entry.Coupon2;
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

/**
 * MVP contract for the zhuanche booking screen: car types, coupons, price estimate, order creation
 * and prepay.
 */
public interface ZhuanCheContract {
    //model
    interface ZhuanCheModel extends BaseModel {

        Observable<List<Coupon2>> queryCoupon();

        /**
         * The date travels as a pre-formatted JSON string. travelTime and mileage feed the
         * estimate.
         */
        Observable<ZCBudget> queryPrice(long city, String jsonStrDate, int travelTime, double mileage);

        Observable<List<CarTypeBean>> queryCarType(String carTypeJson);

        /**
         * The order differs from Presenter.createOrder: mileage and travelTime come before
         * companyName here but after chanel there. couponMoney and driverId exist only here, so
         * forwarding needs care.
         */
        Observable<CreateResult> createOrder(Site fromPlace, Site toPlace, String carTypes, long companyId, double mileage, int travelTime, String companyName, String passengerName, String phoneNumber, long cityId, String chanel, double couponMoney, int bookStatus, int driverId);

        Observable<JSONObject> getZhuanCar(long id);

        /**
         * passengerId is a String here but a long in DjService.balanceOrSignPrepay.
         */
        Observable<Object> balanceOrSignPrepay(long orderGroupId, String passengerId, String payType);

        Observable<String> bestPrePay(long id, double money, String passengerPhone);

        Observable<String> unionPrePay(long id, double money, String passengerPhone);

        Observable<PayInfo> alipayPrePay(long groupId, double amount, String groupType);

        Observable<JSONObject> wxPrePay(long groupId, double amount, String groupType);
    }

    //view
    interface ZhuanCheView extends BaseView {

        void estimateBegin();

        void estimateSucceed();

        void estimateFail();

        void toOrder();

        void setZhuanCar(JSONObject jsonObject);

        void setToAlipay(boolean isToAlipay);

        void showLoading();

        void dismissLoading();

        void showAllCar(List<CarTypeBean> carTypeBeen);

        /**
         * The view exposes its adapter so the presenter can read and update car rows.
         */
        ZCCarAdapter getCarAdapter();
    }

    //presenter
    abstract class Presenter extends BasePresenter<ZhuanCheModel, ZhuanCheView> {

        public abstract void queryCouponAndCar();

        public abstract void createOrder(Site fromPlace, Site toPlace, String carTypes, long companyId, String companyName, String passengerName, String phoneNumber, long cityId, String chanel, double mileage, int travelTime, int bookStatus);

        public abstract void queryPrice(Site fromPlace, Site toPlace);

        public abstract void getZhuanCar(long id);

        /**
         * isUse is an int flag, not a boolean.
         */
        public abstract void setCarCoupon(CarTypeBean carType, int isUse);
    }
}
