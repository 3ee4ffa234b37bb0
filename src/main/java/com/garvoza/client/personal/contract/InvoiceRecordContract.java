package com.garvoza.client.personal.contract;

import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.personal.entry.InvoiceItem;

import java.util.List;

import rx.Observable;

/**
 * 开票记录
 */
public interface InvoiceRecordContract {

    interface IRModel extends BaseModel {
        Observable<Page<InvoiceItem>> getInvoiceRecord(String phone, int page, int limit);
    }

    interface IRView extends BaseView {
        void loadFail(boolean isFirst);

        void loadSucceed(List<InvoiceItem> list, boolean isNoMore, boolean isFirstPage);
    }

    abstract class Presenter extends BasePresenter<IRModel, IRView> implements MorePresenter {
    }
}
