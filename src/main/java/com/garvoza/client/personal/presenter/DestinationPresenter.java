/*
 * Finds the place at the last stored position and saves a chosen Site as the user's usual address.
 * queryCurrentPlace shows loading and starts a reverse geocode. Its answer arrives in
 * onGetReverseGeoCodeResult, which builds a Site for the view and always hides loading.
 * updateUsuallyAddress sends the site through the model and, on success, closes two activities.
 */
package com.garvoza.client.personal.presenter;

import android.content.SharedPreferences;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.search.geocode.EGeoCoder;
import com.garvoza.client.lib.mapapi.search.geocode.EReverseGeoCodeOption;
import com.garvoza.client.lib.mapapi.search.geocode.EReverseGeoCodeResult;
import com.garvoza.client.lib.mapapi.search.geocode.OnGetEGeoCoderResultListener;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.activity.DestinationActivity;
import com.garvoza.client.personal.activity.ThePersonalDataActivity;
import com.garvoza.client.personal.contract.DestinationContract;

/**
 * description :  目的地Presenter
 */

public class DestinationPresenter extends DestinationContract.Presenter implements OnGetEGeoCoderResultListener {
    private EGeoCoder geoCoder;

    @Override
    public void queryCurrentPlace() {
        mView.showLoading();
        SharedPreferences sp = App.getMyPreferences();
        // Coordinates are stored as floats and widened to double. With no stored value both
        // default to 0, so the geocode runs for 0,0.
        double latitude = sp.getFloat("lat", 0);
        double longitude = sp.getFloat("lng", 0);
        // The geocoder is made once, on first use, and reused. This presenter is registered as its
        // listener so answers come back to onGetReverseGeoCodeResult.
        if (geoCoder == null) {
            geoCoder = EGeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this);
        }
        EReverseGeoCodeOption rgcOption = new EReverseGeoCodeOption();
        rgcOption.location(latitude, longitude);
        geoCoder.reverseGeoCode(rgcOption);
    }

    @Override
    public void updateUsuallyAddress(Site site) {
        // A null site is ignored before loading is shown, so no indicator is left on screen.
        if (site == null) return;
        mView.showLoading();
        mRxManager.add(mModel.updateUsuallyAddress(site)
                .subscribe(new EObserver<Object>() {

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        mView.dismissLoading();
                        mView.showMsg(App.getMyString(R.string.p_update_succeed));
                        // ActivityManager closes the destination and personal data screens by
                        // class, whichever instances are open.
                        ActivityManager.getInstance().finishActivity(DestinationActivity.class);
                        ActivityManager.getInstance().finishActivity(ThePersonalDataActivity.class);
                    }
                }));
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onGetReverseGeoCodeResult(EReverseGeoCodeResult reverseGeoCodeResult) {
        // Only a succeeded result that carries a location reaches the view; otherwise no place is
        // shown.
        if (reverseGeoCodeResult != null
                && reverseGeoCodeResult.isSucceed()
                && reverseGeoCodeResult.getLocation() != null) {
            ELatLng latLng = reverseGeoCodeResult.getLocation();
            Site site = new Site();
            site.address = reverseGeoCodeResult.address;
            site.name = reverseGeoCodeResult.name;
            site.latitude = latLng.latitude;
            site.longitude = latLng.longitude;
            mView.showCurrentPlace(site);
        }
        // Loading is hidden in every case, pairing with showLoading in queryCurrentPlace.
        mView.dismissLoading();
    }

    @Override
    public void onDestroy() {
        // The geocoder exists only if queryCurrentPlace ran at least once, hence the null check.
        if (geoCoder != null) geoCoder.destroy();
        super.onDestroy();
    }
}
