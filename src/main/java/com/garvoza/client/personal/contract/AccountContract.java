package com.garvoza.client.personal.contract;

import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.personal.entry.AccountItem;

import java.util.List;

import rx.Observable;

/**
 * 账户明细
 */
public interface AccountContract {

    interface AModel extends BaseModel {
        Observable<Page<AccountItem>> getAccounts(String phone, int page, int limit);
    }

    interface AView extends BaseView {
        void loadFail(boolean isFirst);

        void loadSucceed(List<AccountItem> list, boolean isNoMore, boolean isFirstPage);
    }

    abstract class Presenter extends BasePresenter<AModel, AView> implements MorePresenter {
    }
}
