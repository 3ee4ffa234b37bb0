/*
 * Defines the paged zhuanche order list. The model returns one Page of orders for a page number
 * and row count. The view receives each list with flags for first page and last page, or is told
 * of a failure.
 */
package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.zhuanche.entry.ZCOrder;

import java.util.List;

import rx.Observable;

/**
 * 专车订单列表
 */
public interface OrderZCContract {

    interface OZCView extends BaseView {
        void loadFail(boolean isRefresh);

        /**
         * @param noMore    已是最后一页
         * @param isRefresh 第一页
         */
        void loadSucceed(List<ZCOrder> list, boolean noMore, boolean isRefresh);
    }

    interface OZCModel extends BaseModel {
        Observable<Page<ZCOrder>> queryOrders(int page, int rows);
    }

    /**
     * Adds no methods beyond what MorePresenter and BasePresenter declare.
     */
    abstract class Presenter extends BasePresenter<OZCModel, OZCView> implements MorePresenter {
    }
}
