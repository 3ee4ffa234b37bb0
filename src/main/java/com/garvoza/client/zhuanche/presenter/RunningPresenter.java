/*
 * Follows an order in progress. findOne stores the Context and loads the order, and each
 * successful load starts periodic location updates with this presenter as listener. Each good fix
 * goes to mView, is saved in the app preferences and then triggers a lookup of the position for
 * the order's employId, so that position refreshes at the location interval. onStart registers
 * with EventBus, where an XRunEvent reloads the current order, and onDestroy unregisters and stops
 * location updates.
 */
package com.garvoza.client.zhuanche.presenter;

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
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.contract.RunningContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.entry.ZCPlace;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class RunningPresenter extends RunningContract.Presenter implements EBDLocationListener{

    private static final String TAG = "DJRunningPresenter";

    /* 订单信息 */
    private ZCOrder mOrder;

    /**
     * Created lazily on the first successful order load and reused after that. It stays null if
     * construction throws, and locateMe tries again on the next load.
     */
    private ELocationClient locationClient;

    /**
     * Set by findOne; locateMe returns at once while it is null.
     */
    private Context context;

    public ZCOrder getOrder() {
        return mOrder;
    }

    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
    }

    private void  locateMe(){

        if(context == null){
            return;
        }
        if(locationClient == null){
            try {
                locationClient = new ELocationClient(context);
            }catch (Exception exception){
                exception.printStackTrace();
                return;
            }

            // setScanSpan(10000) requests a fix every 10000 ms, so onReceiveLocation and the
            // driver lookup follow that interval.
            ELocationClientOption option = new ELocationClientOption()
                    .setScanSpan(10000);

            locationClient.setLocOption(option);
            locationClient.registerLocationListener(this);
        }
        // The isStarted check makes the repeated calls from every order reload harmless.
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(XRunEvent event){
        // Runs on the main thread and is ignored until an order with a non-zero id has loaded;
        // unlike findOne it shows no loading indicator.
        if(mOrder!=null&&mOrder.id!=0l){
            find(mOrder.id);
        }
    }
    @Override
    public void findOne(Context context, long orderId) {
        this.context = context;
        mView.showLoading();
        find(orderId);
    }

    private  void find(long orderId){
        mRxManager.add(mModel.findOne(orderId).subscribe(new Observer<ZCOrder>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                mView.setOrderInfo(null);
            }

            @Override
            public void onNext(ZCOrder order) {
                // Replaced even by null, which then blocks driver lookups and XRunEvent reloads
                // until a later load succeeds.
                mOrder = order;
                mView.dismissLoading();
                if(order == null){
                    mView.showMsg(App.getMyString(R.string.base_data_error));
                }else{
                    locateMe();
                }
                mView.setOrderInfo(order);

            }
        }));
    }

    private void queryDriverPlace(){
        // With no order or an employId of 0 there is nothing to query, so the view is told null.
        if(mOrder==null||mOrder.employId==0l){
            mView.showDriverLocation(null);
            return;
        }
        mRxManager.add(mModel.queryPlace(mOrder.employId).subscribe(new Observer<ZCPlace>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
                mView.showDriverLocation(null);
            }

            @Override
            public void onNext(ZCPlace place) {
                ELatLng latLng = null;
                if(place!=null){
                    // The place's lat and lng are wrapped in an ELatLng for the view, and a null
                    // place sends null.
                    latLng = new ELatLng(place.lat, place.lng);
                    mView.showDriverLocation(latLng);

                }else{
                    mView.showDriverLocation(null);
                }
            }
        }));
    }

    @Override
    public void reminderOrder(long orderId) {
        mRxManager.add(mModel.reminderOrder(orderId).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object obj) {
                mView.showMsg(App.getMyString(R.string.zc_remind_succeed));
            }
        }));
    }

    @Override
    public void getLineShareUrl(long orderId) {
        mRxManager.add(mModel.getLineShareUrl(orderId).subscribe(new EObserver<String>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.shareLineResult(null);
            }

            @Override
            public void onNext(String url) {
                mView.shareLineResult(url);
            }
        }));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stopped only when it exists and was started, because locateMe may never have created or
        // started it.
        if ( locationClient != null  && locationClient.isStarted()   ) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onReceiveLocation(EBDLocation location) {
        // A missing or failed fix shows a message and skips both the preference write and the
        // driver lookup. A reason is logged only when the location object exists.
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

        mView.updateMyLocation(lat, lng, location.getDirection());

        // The coordinates are narrowed to float, which keeps about seven significant digits, and
        // apply writes them asynchronously.
        SharedPreferences.Editor editor = App.getMyPreferences().edit();
        editor.putFloat("lat", (float) lat);
        editor.putFloat("lng", (float) lng);
        editor.putFloat("accuracy", accuracy);
        editor.apply();

        LogUtil.d(TAG, "lat:" + lat + ", lng:" + lng);


        // Runs only after a successful fix, so the driver position refreshes at the location
        // interval.
        queryDriverPlace();
    }
}
