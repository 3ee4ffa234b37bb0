/*
 * Drives the main map screen. It finds the user's position once per locateMe call,
 * reverse-geocodes a map point into the start Site, forwards driver lists and window status to the
 * view, checks whether a city is served, and binds the push client id to the logged-in phone.
 * bindDevice starts from onStart and reschedules itself through mHandler and bindTask until it
 * succeeds or gives up, and onDestroy removes that task so no retry runs afterwards. mSite is
 * created in onStart and is the object getStartSite returns, updated in place by reverse
 * geocoding.
 */
package com.garvoza.client.base.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.garvoza.client.base.R;
import com.garvoza.client.base.contract.MapContract;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.location.EBDLocation;
import com.garvoza.client.lib.location.EBDLocationListener;
import com.garvoza.client.lib.location.ELocationClient;
import com.garvoza.client.lib.location.ELocationClientOption;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.search.geocode.EGeoCoder;
import com.garvoza.client.lib.mapapi.search.geocode.EReverseGeoCodeOption;
import com.garvoza.client.lib.mapapi.search.geocode.EReverseGeoCodeResult;
import com.garvoza.client.lib.mapapi.search.geocode.OnGetEGeoCoderResultListener;
import com.garvoza.client.lib.utils.LogUtil;

import java.util.List;

import rx.Observer;

public class MapPresenter extends MapContract.Presenter implements EBDLocationListener, OnGetEGeoCoderResultListener {

    private static final String TAG = "MapPresenter";
    private Handler mHandler = new Handler();
    private ELocationClient locationClient;
    private EGeoCoder geoCoder;
    /**
     * One Site object for the presenter's whole life, so callers holding it from getStartSite see
     * later updates.
     */
    private Site mSite;
    /**
     * Counts failed bind requests only. A missing login or missing credentials do not raise it.
     */
    private int failCount;
    public boolean isLimitGeo;


    @Override
    public void onStart() {
        mSite = new Site();
        bindDevice();
    }

    public Site getStartSite() {
        return mSite;
    }

    @Override
    public void showDrivers(List<Driver> drivers, String serviceType) {
        mView.showNearDrivers(drivers, serviceType);
    }

    @Override
    public void setWindowStatus(int status) {
        mView.setWindowStatus(status);
    }

    @Override
    public void updateMapStatus(double lat, double lng) {
        mView.updateMapStatus(lat, lng);
    }

    private Runnable bindTask = new Runnable() {
        @Override
        public void run() {
            bindDevice();
        }
    };

    // 绑定推送设备，未登录或失败时 20 秒后重试，失败超过 20 次不再重试
    private void bindDevice() {
        // Stops after the 21st failure. Missing login or credentials keep retrying every 20 s with
        // no limit until the presenter is destroyed.
        if (failCount > 20) {
            LogUtil.e(TAG, "bind fail count > 20");
            return;
        }
        if (!EMUtil.isLogin()) {
            mHandler.postDelayed(bindTask, 20000);
            return;
        }
        SharedPreferences mp = App.getMyPreferences();
        String phone = EnDecUtil.decrypt(mp.getString("phone", null), EnDecUtil.LOCAL_KEY);
        // The client id is written under "clientid" by XKMReceiver when the push service reports
        // it.
        String clientId = mp.getString("clientid", null);
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(phone)) {
            mHandler.postDelayed(bindTask, 20000);
            return;
        }
        mRxManager.add(mModel.bindDevice(phone, clientId).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                failCount++;
                LogUtil.e(TAG, "push bind fail --->" + ExceptionUtil.message(e));
                mHandler.postDelayed(bindTask, 20000);
            }

            @Override
            public void onNext(Object o) {
                SharedPreferences.Editor mpe = App.getPreferencesEditor();
                // Removing the id means a later bindDevice, for example from a new onStart,
                // retries every 20 s until the push service reports an id again.
                mpe.remove("clientid");
                mpe.apply();
                LogUtil.d(TAG, "push bind succeed");
            }
        }));
    }

    @Override
    public void startReverseGeoCode(double lat, double lng) {
        // Exactly 0 for either coordinate is treated as no position and sets window status 10004
        // without a lookup.
        if (lat == 0 || lng == 0) {
            mView.setWindowStatus(10004);
            return;
        }
        setWindowStatus(10002);
        // Coordinates are stored before the lookup, with name and address cleared, so the start
        // Site already holds the point while the geocoder is working.
        saveSite(lat, lng, null, null);
        if (geoCoder == null) {
            geoCoder = EGeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this);
        }
        EReverseGeoCodeOption option = new EReverseGeoCodeOption();
        option.location(lat, lng);
        geoCoder.reverseGeoCode(option);
    }

    @Override
    public void locateMe(Context context) {
        if (locationClient == null) {
            locationClient = new ELocationClient(context);
            // A scan span of 1000 asks for updates every second, but onReceiveLocation stops the
            // client on the first location, so each locateMe call yields one location.
            ELocationClientOption option = new ELocationClientOption().setScanSpan(1000);
            locationClient.setLocOption(option);
        }
        // registerLocationListener is called on every locateMe, not only when the client is
        // created.
        locationClient.registerLocationListener(this);
        if (!locationClient.isStarted()) locationClient.start();
    }

    private void saveSite(double lat, double lng, String name, String addr) {
        if (mSite != null) {
            mSite.latitude = lat;
            mSite.longitude = lng;
            mSite.name = name;
            mSite.address = addr;
        }
    }

    @Override
    public void onReceiveLocation(EBDLocation bdLocation) {
        // Stopped before the result is checked, so after a failure another locateMe call is needed
        // to try again.
        if (locationClient != null) locationClient.stop();
        if (bdLocation == null || !bdLocation.isSucceed()) {
            if (bdLocation != null) {
                LogUtil.e(TAG, "定位失败," + bdLocation.getErrorStr());
            }
            mView.showMsg(App.getMyString(R.string.base_site_fail));
            mView.setWindowStatus(10004);
            return;
        }
        double lat = bdLocation.getLatitude();
        double lng = bdLocation.getLongitude();
        SharedPreferences.Editor mpe = App.getMyPreferences().edit();
        // Stored as float, which keeps about 7 significant digits, so the saved values can differ
        // slightly from lat and lng in the low decimal places.
        mpe.putFloat("lat", (float) lat);
        mpe.putFloat("lng", (float) lng);
        mpe.apply();
        LogUtil.d(TAG, "lat:" + lat + ", lng:" + lng);
        mView.updateMyLocation(lat, lng, 0);
    }

    @Override
    public void onGetReverseGeoCodeResult(EReverseGeoCodeResult result) {
        // On failure the Site is cleared and the view still receives it through showStartAddress.
        // On success the result's own location replaces the requested point.
        if (result == null || !result.isSucceed() || result.getLocation() == null) {
            mSite.clear();
        } else {
            ELatLng p = result.getLocation();
            String addr = result.address;
            String name = result.name;
            saveSite(p.latitude, p.longitude, name, addr);
        }
        mView.showStartAddress(mSite);
    }

    @Override
    public void queryIfService(String city) {
        // Errors are ignored, so the view only learns the code when the query succeeds.
        mRxManager.add(mModel.queryIfService(city)
                .subscribe(new Observer<EmResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(EmResult emResult) {
                        mView.checkIfService(emResult.code);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        if (geoCoder != null) geoCoder.destroy();
        if (locationClient != null) locationClient.stop();
        mHandler.removeCallbacks(bindTask);
        super.onDestroy();
    }
}
