/*
 * Contract for choosing a site. The model finds nearby fences, and the view shows sites, a
 * searching state, fences, or a move to another city. The abstract Presenter is typed with both,
 * so subclasses drive the view from reverse geocoding, city search and city switching.
 */
package com.garvoza.client.base.contract;

import com.garvoza.client.base.entry.Fence;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

import rx.Observable;

public interface ChoiceSiteContract {


    interface CSCModel extends BaseModel {
        Observable<List<Fence>> findNearFence();
    }


    interface CSCView extends BaseView {
        void showSites(List<Site> sites);

        void showSearching();

        void showNearFence(List<Fence> fenceList);

        /**
         * Receives the target city name and its coordinates as an ELatLng.
         */
        void toNewCity(String toCity, ELatLng newLatLng);
    }

    abstract class Presenter extends BasePresenter<CSCModel, CSCView> {
        public abstract void startReverseGeoCode(double lat, double lng);

        public abstract void searchInCity(String city, String query);

        public abstract void toCity(String city);

        public abstract void recoverReverse();
    }
}
