/*
 * Tracks an order in progress. findOne loads the order, and a loaded order starts periodic
 * self-location. Each successful location fix updates the view, saves the position in preferences
 * and then fetches the driver's position, so driver refreshes follow the location client's
 * interval. An XRunEvent on the EventBus reloads the current order. onStart registers for these
 * events and onDestroy unregisters them and stops location.
 */
package com.garvoza.client.zhuanxian.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.location.EBDLocation;
import com.garvoza.client.lib.location.EBDLocationListener;
import com.garvoza.client.lib.location.ELocationClient;
import com.garvoza.client.lib.location.ELocationClientOption;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.contract.ZXRunningContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.entry.ZXPlace;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;

public class ZXRunPresenter extends ZXRunningContract.Presenter implements EBDLocationListener {
    private static final String TAG = "RunningPresenter";
    private ZXOrder mOrder;
    private ELocationClient locationClient;
    /**
     * Set only by findOne; until then locateMe does nothing, so an order reloaded by an event
     * before findOne starts no location.
     */
    private Context context;

    @Override
    public ZXOrder getOrder() {
        return mOrder;
    }

    /**
     * 查询司机位置
     */
    private void queryDriverPlace() {
        // With no order, or an employId of 0, the view gets a null driver location without a
        // request.
        if (mOrder == null || mOrder.employId == 0) {
            mView.showDriverLocation(null);
            return;
        }
        mRxManager.add(mModel.queryPlace(mOrder.employId).subscribe(new Observer<ZXPlace>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable t) {
                mView.showMsg(ExceptionUtil.message(t));
                mView.showDriverLocation(null);
            }

            @Override
            public void onNext(ZXPlace zxPlace) {
                if (zxPlace != null) {
                    ELatLng latLng = new ELatLng(zxPlace.latitude, zxPlace.longitude);
                    mView.showDriverLocation(latLng);
                } else {
                    mView.showDriverLocation(null);
                }
            }
        }));
    }

    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
    }

    private void locateMe() {
        if (context == null) return;
        // The client is built and the listener registered only once, with a scan span of 10000;
        // later calls only restart it if it is stopped.
        if (locationClient == null) {
            locationClient = new ELocationClient(context);
            ELocationClientOption option = new ELocationClientOption();
            option.setScanSpan(10000);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(this);
        }
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
    }

    /**
     * Reloads the current order on the main thread, without the loading indicator. It is ignored
     * until an order with a nonzero id has been loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(XRunEvent event) {
        if (mOrder != null && mOrder.orderId != 0) {
            find(mOrder.orderId);
        }
    }

    @Override
    public void findOne(Context context, long orderId) {
        this.context = context;
        mView.showLoading();
        find(orderId);
    }

    private void find(long orderId) {
        Observable<ZXOrder> o = mModel.findOne(orderId);
        mRxManager.add(o.subscribe(new Observer<ZXOrder>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable t) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(t));
                mView.setOrderInfo(null);
            }

            @Override
            public void onNext(ZXOrder order) {
                // Replaced even when null, which disables refreshOrder and driver queries until a
                // later load succeeds.
                mOrder = order;
                mView.dismissLoading();
                if (order == null) {
                    mView.showMsg(App.getMyString(R.string.base_data_error));
                } else {
                    // Location starts only for a real order, and every fix after that drives
                    // queryDriverPlace.
                    locateMe();
                }
                mView.setOrderInfo(order);
            }
        }));
    }

    @Override
    public void reminderOrder(long orderId) {
        Observable<Object> o = mModel.reminderOrder(orderId);
        mRxManager.add(o.subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable t) {
                mView.showMsg(ExceptionUtil.message(t));
            }

            @Override
            public void onNext(Object object) {
                mView.showMsg(App.getMyString(R.string.remind_succeed));
            }
        }));
    }

    @Override
    public void getLineShareUrl(long orderId) {
        mRxManager.add(mModel.getLineShareUrl(orderId).subscribe(new EObserver<String>() {
            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                mView.shareLineResult(null);
            }

            @Override
            public void onNext(String shareId) {
                mView.shareLineResult(shareId);
            }
        }));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops the client only if it is running; the client object is kept.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onReceiveLocation(EBDLocation location) {
        // A failed fix logs its error when a location object exists, shows a message and skips
        // this round's driver query.
        if (location == null || !location.isSucceed()) {
            if (location != null) {
                LogUtil.e(TAG, "定位失败," + location.getErrorStr());
            }
            mView.showMsg("定位失败");
            return;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        float accuracy = location.getAccuracy();
        mView.updateMyLocation(lat, lng, accuracy);
        SharedPreferences preferences = App.getMyPreferences();
        SharedPreferences.Editor edit = preferences.edit();
        // The doubles are narrowed to float, keeping about seven significant digits, before saving
        // under "lat", "lng" and "accuracy".
        edit.putFloat("lat", (float) lat);
        edit.putFloat("lng", (float) lng);
        edit.putFloat("accuracy", accuracy);
        edit.apply();
        LogUtil.d(TAG, "lat:" + lat + ", lng:" + lng);
        // Runs on every successful fix, so driver positions refresh at the location client's pace.
        queryDriverPlace();
    }
}
