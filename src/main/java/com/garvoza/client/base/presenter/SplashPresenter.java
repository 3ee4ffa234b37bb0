/*
 * Drives the splash screen's startup. It takes one location fix and stores the position and place
 * names in the app's shared preferences. It then asks the model to load settings for that position
 * and moves the view on when loading completes. locateMe starts the location client,
 * onReceiveLocation handles the single result and stops the client, and loadSettings runs the
 * request while a modal progress dialog is up. A failed fix still leads to loadSettings with a
 * fixed fallback position, so startup always reaches the settings request.
 */
package com.garvoza.client.base.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.garvoza.client.base.contract.SplashContract;
import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.location.EBDLocation;
import com.garvoza.client.lib.location.EBDLocationListener;
import com.garvoza.client.lib.location.ELocationClient;
import com.garvoza.client.lib.location.ELocationClientOption;
import com.garvoza.client.lib.utils.LogUtil;

import rx.Observer;

public class SplashPresenter extends SplashContract.Presenter implements EBDLocationListener {
    private static final String TAG = "SplashPresenter";
    /**
     * Created by the first locateMe call and reused after that, so the option and the listener are
     * set up only once.
     */
    private ELocationClient locationClient;

    @Override
    public void locateMe(Context context) {
        if (locationClient == null) {
            locationClient = new ELocationClient(context);
            ELocationClientOption option = new ELocationClientOption();
            option.setScanSpan(1000);    //设置定位请求的间隔时间,单位:ms
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(this);
        }
        // Called on every locateMe, including repeats, since onReceiveLocation stops the client
        // after each result.
        locationClient.start();
    }

    @Override
    public void onReceiveLocation(EBDLocation location) {
        Log.e(TAG, "getErrorStr:" + (location != null ? location.getErrorStr() : null));
        if (location != null && location.isSucceed()) {
            double lat = location.getLatitude();        //纬度
            double lng = location.getLongitude();       //经度
            float radius = location.getRadius();        //水平定位精度
            float direction = location.getDirection();
            String province = location.getProvince();   //省
            String city = location.getCity();           //城市
            String address = location.getAddress();
            SharedPreferences preferences = App.getMyPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putFloat("lat", (float) lat);
            editor.putFloat("lng", (float) lng);
            editor.putFloat("accuracy", radius);
            editor.putFloat("direction", direction);
            editor.putString("address", address);
            editor.putString("province", province);
            boolean isCityChanged = false;
            if (!TextUtils.isEmpty(city)) {
                // The previous city is read before the new one is applied, so the flag compares
                // this fix against the last stored one. An empty city always counts as changed.
                isCityChanged = !city.equals(preferences.getString("city", ""));
                editor.putString("city", city);
            } else {
                isCityChanged = true;
            }
            editor.apply();
            LogUtil.d(TAG, "lat:" + lat + ", lng:" + lng);
            loadSettings(lat, lng, isCityChanged, false);
        } else {
            LogUtil.e(TAG, "定位失败");
            SharedPreferences.Editor editor = App.getMyPreferences().edit();
            editor.putFloat("lat", (float) 28.668417);
            editor.putFloat("lng", (float) 115.924680);
            editor.putString("address", "南昌站");
            editor.putString("province", "江西省");
            editor.putString("city", "南昌市");
            editor.apply();
            loadSettings(28.668417, 115.924680, true, false);
        }
        // Stopping here makes each locateMe a single fix rather than a stream of results at the
        // scan interval.
        locationClient.stop();
    }

    public void loadSettings(double lat, double lng, boolean isCityChanged, boolean isRetry) {
        // The dialog cannot be cancelled, so the user waits until the request emits, completes or
        // fails; each of those callbacks dismisses it.
        final ProgressDialog dialog = new ProgressDialog(mView.getContext());
        dialog.setMessage("正在加载配置...");
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);       //不可取消
        dialog.show();
        // The subscription is added to mRxManager. Completion moves the view to the next activity,
        // while an error shows the exception message and then exits the app.
        mRxManager.add(mModel.loadSettings(lat, lng, isCityChanged, isRetry).subscribe(new Observer<Settings>() {
            @Override
            public void onCompleted() {
                dialog.dismiss();
                mView.toOtherActivity(true);
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                mView.showMsg(ExceptionUtil.message(e));
                mView.exitApp("加载配置信息失败,稍后再试!");
            }

            @Override
            public void onNext(Settings settingsResponse) {
                dialog.dismiss();
            }
        }));
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        // Only a client that exists and is still running is stopped, since onReceiveLocation may
        // already have stopped it.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        super.onDestroy();
    }
}
