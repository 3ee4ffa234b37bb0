/*
 * Contract for the splash screen. The model loads Settings from a position and from network and
 * login flags. The view can move on to another screen depending on login, or exit with a reason.
 * The presenter only declares locateMe.
 */
package com.garvoza.client.base.contract;

import android.content.Context;

import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

public interface SplashContract {


    interface SModel extends BaseModel {
        /**
         * lat and lng come first, then the two flags that tell whether there is a network and
         * whether the user is logged in.
         */
        Observable<Settings> loadSettings(double lat, double lng
                , boolean hasNet, boolean hasLogin);
    }

    interface SView extends BaseView {
        void toOtherActivity(boolean hasLogin);

        void exitApp(String reason);

        Context getContext();
    }

    abstract class Presenter extends BasePresenter<SModel, SView> {
        public abstract void locateMe(Context context) throws Exception;
    }
}
