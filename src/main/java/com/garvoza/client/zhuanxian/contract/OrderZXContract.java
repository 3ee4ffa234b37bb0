/*
 * Declares the paged zhuanxian order list: the model returns one Page of orders per call, and the
 * view is told the outcome of each load.
 */
package com.garvoza.client.zhuanxian.contract;

import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

import java.util.List;

import rx.Observable;

/**
 * 专线订单列表
 */
public interface OrderZXContract {

    interface OZXView extends BaseView {
        void loadFail(boolean isRefresh);

        /**
         * @param noMore    已是最后一页
         * @param isRefresh 第一页
         */
        void loadSucceed(List<ZXOrder> list, boolean noMore, boolean isRefresh);
    }

    interface OZXModel extends BaseModel {
        /**
         * page and rows are the page index and page size for one request.
         */
        Observable<Page<ZXOrder>> queryOrders(int page, int rows);
    }

    /**
     * Adds no members of its own; what it implements comes from BasePresenter and MorePresenter.
     */
    abstract class Presenter extends BasePresenter<OZXModel, OZXView> implements MorePresenter {
    }
}
