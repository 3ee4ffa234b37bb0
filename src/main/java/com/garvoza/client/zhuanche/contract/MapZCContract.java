/*
 * Ties together the zhuanche home map's view, model and presenter. The model has three queries:
 * drivers near a point, events, and the minimum booking time. The presenter has five entry points,
 * those three plus airport and train-station lookups, and the lookups have no matching model
 * method in this contract.
 */
package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

import rx.Observable;

/**
 * 专车首页地图：附近司机、机场/火车站、活动、最小预约时间
 */
public interface MapZCContract {

    interface MZCView extends BaseView {
        void showStartAddress(Site site);

        void showDriver(List<Driver> drivers);

        /**
         * @param rq 1 机场，2 火车站
         */
        void searchResult(Site site, int rq);

        void showEvents(List<Event> list);

        /**
         * 最小预约时间（毫秒）
         */
        void setAppointmentTime(long time);
    }

    interface MZCModel extends BaseModel {
        Observable<List<Driver>> queryZhuanCheDriver(double lat, double lng);

        Observable<List<Event>> queryEvent();

        Observable<Long> queryAppointmentTime();
    }

    abstract class Presenter extends BasePresenter<MZCModel, MZCView> {
        public abstract void queryNearDrivers(double lat, double lng);

        public abstract void queryAirport();

        public abstract void queryTrainStation();

        public abstract void queryEvent();

        public abstract void queryAppointmentTime();
    }
}
