/*
 * Declares the MVP contract for adding a usual address. The presenter offers a keyword search
 * within a city and an add action for one Site. The view has callbacks for the found sites, a
 * searching state, a loading indicator and a completed add.
 */
package com.garvoza.client.base.contract;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

import rx.Observable;

/**
 * 添加常用地址: the presenter searches places by keyword in a city, the model saves the tapped one.
 */
public interface AddAddressContract {

    interface AAModel extends BaseModel {
        /**
         * The reply is typed as Object, so callers see only success or error and nothing of its
         * content.
         */
        Observable<Object> addOneAddress(Site site);
    }

    interface AAView extends BaseView {
        void showSites(List<Site> sites);

        void showSearching();

        void showLoading();

        void dismissLoading();

        void addSucceed();
    }

    abstract class Presenter extends BasePresenter<AAModel, AAView> {
        public abstract void searchInCity(String city, String keyword);

        public abstract void addOneAddress(Site site);
    }
}
