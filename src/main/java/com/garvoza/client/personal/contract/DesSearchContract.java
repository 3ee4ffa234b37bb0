package com.garvoza.client.personal.contract;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

/**
 * 搜索常用地址
 */
public interface DesSearchContract {

    interface DSModel extends BaseModel {
    }

    interface DSView extends BaseView {
        void showSearching();

        /**
         * @param sites null 表示清空
         */
        void showSites(List<Site> sites);
    }

    abstract class Presenter extends BasePresenter<DSModel, DSView> {
        public abstract void searchInCity(String city, String keyword);
    }
}
