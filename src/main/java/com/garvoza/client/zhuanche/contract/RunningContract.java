/*
 * Defines the in-trip screen of a zhuanche order. The view shows the order, the user's own
 * position and heading, the driver's position, a loading state and a share link. The model loads
 * the order, fetches the driver's position by employ id, sends a reminder for the order, and
 * fetches a line share URL.
 */
package com.garvoza.client.zhuanche.contract;

import android.content.Context;

import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.entry.ZCPlace;

import rx.Observable;

/**
 * 专车行程页
 */
public interface RunningContract {

    interface RView extends BaseView {
        void setOrderInfo(ZCOrder order);

        void updateMyLocation(double lat, double lng, float direction);

        void showDriverLocation(ELatLng latLng);

        void showLoading();

        void dismissLoading();

        void shareLineResult(String shareUrl);
    }

    interface RModel extends BaseModel {
        Observable<ZCOrder> findOne(long orderId);

        /**
         * 司机位置，按司机 employId 查询
         */
        Observable<ZCPlace> queryPlace(long employId);

        Observable<Object> reminderOrder(long orderId);

        Observable<String> getLineShareUrl(long orderId);
    }

    abstract class Presenter extends BasePresenter<RModel, RView> {
        /**
         * Exposes the order the presenter currently holds.
         */
        public abstract ZCOrder getOrder();

        /**
         * Unlike the other entry points, it also takes a Context.
         */
        public abstract void findOne(Context context, long orderId);

        public abstract void reminderOrder(long orderId);

        //获取分享路线的地址
        public abstract void getLineShareUrl(long orderId);
    }
}
