/*
 * Defines the MVP contract for an order in progress. The model loads the order and the driver's
 * place, hastens the order and fetches a share link. The view shows the order, both positions, the
 * loading state and the share result.
 */
package com.garvoza.client.zhuanxian.contract;

import android.content.Context;

import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.entry.ZXPlace;

import rx.Observable;

public interface ZXRunningContract {

    interface RView extends BaseView{
        void setOrderInfo(ZXOrder order);

        void updateMyLocation(double latitude, double longitude, float bearing);

        void showDriverLocation(ELatLng eLatLng);

        void showLoading();

        void dismissLoading();

        void shareLineResult(String s);
    }

    interface RModel extends BaseModel{
        Observable<ZXOrder> findOne(long orderId);

        Observable<ZXPlace> queryPlace(long employId);

        Observable<Object> reminderOrder(long orderId);

        /**
         * Yields the link as a plain String, whereas the Retrofit call returns a LineResult
         * holding it in data.
         */
        Observable<String>getLineShareUrl(long orderId);
    }

    abstract class Presenter extends BasePresenter<RModel,RView>{
        public abstract ZXOrder getOrder();

        /**
         * 查询订单
         * @param view 上下文
         * @param orderId
         */
        public abstract void findOne(Context view,long orderId);

        public abstract void reminderOrder(long orderId);

        //获取分享路线的地址
        public abstract void getLineShareUrl(long orderId);
    }
}
