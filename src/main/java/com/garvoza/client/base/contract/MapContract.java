/*
 * Contract for the map screen. The model queries service for a city code and binds a device. The
 * view shows the start address, nearby drivers, a service check code, window status and map and
 * location updates. The abstract Presenter is typed with the model and view and declares matching
 * operations.
 */
package com.garvoza.client.base.contract;

import android.content.Context;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

import rx.Observable;

/**
 * 地图页Model层和View层的公约
 */
public interface MapContract {
    interface MModel extends BaseModel {
        Observable<EmResult> queryIfService(String cityCode);

        Observable<Object> bindDevice(String deviceId, String deviceToken);
    }

    interface MView extends BaseView {
        void showStartAddress(Site site);

        void showNearDrivers(List<Driver> list, String serviceType);

        /**
         * Receives an int code rather than the EmResult that queryIfService returns, so the
         * presenter turns the result into a code.
         */
        void checkIfService(int code);

        void setWindowStatus(int statusCode);

        void updateMapStatus(double lat, double lng);

        void updateMyLocation(double lat, double lng, float direction);
    }

    abstract class Presenter extends BasePresenter<MModel, MView> {
        public abstract void queryIfService(String cityCode);

        public abstract void startReverseGeoCode(double lat, double lng);

        public abstract void setWindowStatus(int statusCode);

        public abstract void updateMapStatus(double lat, double lng);

        /**
         * locateMe is declared to throw, so callers must handle a failed location start.
         */
        public abstract void locateMe(Context context) throws Exception;

        public abstract void showDrivers(List<Driver> list, String serviceType);
    }
}
