/*
 * Loads the fences near the last saved position for the site chooser. The request runs on io,
 * passes through the list transformer, and results are delivered on the main thread.
 */
package com.garvoza.client.base.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.contract.ChoiceSiteContract;
import com.garvoza.client.base.entry.Fence;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择地点model
 */
public class ChoiceSiteModel implements ChoiceSiteContract.CSCModel {

    /**
     * 附近围栏, around the last located point (prefs lat/lng).
     */
    @Override
    public Observable<List<Fence>> findNearFence() {
        // The saved point is stored as floats and widened to double here. With nothing saved, both
        // values are 0 and the search centers on 0,0.
        double lat = App.getMyPreferences().getFloat("lat", 0);
        double lng = App.getMyPreferences().getFloat("lng", 0);
        // sListTransformer turns the reply into a List of Fence for the subscriber.
        return Api.getInstance().zxService.findNearFence(lat, lng, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Fence>sListTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
