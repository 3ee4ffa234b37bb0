/*
 * Shows this service's orders in a pull-to-refresh, paged list and opens the matching order page
 * when one is tapped. MoreHelper ties together the presenter, state view, refresh layout, recycler
 * and adapter. The presenter's loadSucceed and loadFail calls are passed straight through to
 * MoreHelper. refreshOrders runs each time the fragment is shown again after being hidden.
 */
package com.garvoza.client.zhuanche.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.adapter.OnOrderClickListener;
import com.garvoza.client.base.adapter.OrderAdapter;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.base.MoreHelper;
import com.garvoza.client.base.behavior.OrdersBehavior;
import com.garvoza.client.base.entry.BaseOrder;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.contract.OrderZCContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.model.OrderZCModel;
import com.garvoza.client.zhuanche.presenter.OrderZCPresenter;

import java.util.List;

public class OrderZCFragment extends BaseFragment implements OnOrderClickListener, OrderZCContract.OZCView, OrdersBehavior {

    @BindView(R.id.stateView)
    MultiStateView stateView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.more)
    MoreRecyclerView recyclerView;

    private MoreHelper moreHelper;

    private OrderZCPresenter mPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_order_refresh;
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new OrderZCPresenter();
        mPresenter.setMV(new OrderZCModel(), this);
        return mPresenter;
    }

    @Override
    protected void initOnCreateView(ViewGroup container, View rootView, Bundle savedInstanceState) {
        // The adapter reports taps to onOrderClick.
        OrderAdapter adapter = new OrderAdapter(2);
        adapter.setOnOrderClickListener(this);
        moreHelper = new MoreHelper(mActivity, mPresenter, stateView, refreshLayout, recyclerView, adapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from the first page each time the fragment is shown again.
        if (!hidden) {
            refreshOrders();
        }
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(mActivity, msg);
    }

    @Override
    public void loadFail(boolean isRefresh) {
        moreHelper.loadFail(isRefresh);
    }

    @Override
    public void loadSucceed(List< ZCOrder> list, boolean noMore, boolean isRefresh) {
        moreHelper.loadSucceed(list, noMore, isRefresh);
    }

    @Override
    public void onOrderClick(BaseOrder order) {
        // Null orders and orders of any other class are ignored.
        if (order == null || !(order instanceof ZCOrder)) {
            return;
        }

        ZCOrder zcOrder = (ZCOrder) order;
        String path = null;
        // 根据订单状态选择跳转页面
        if (zcOrder.status >= 0 && zcOrder.status <= 4) {
            // Status 0 to 4 opens payment when treatment is set, and otherwise the running trip
            // page. Example: status 3 with treatment false opens ZCRunningActivity.
            if (zcOrder.treatment) {
                path = "arouter://client.app.example/zhuanche/PayActivity";
            } else { // 进入至用车状态页面
                path = "arouter://client.app.example/zhuanche/ZCRunningActivity";
            }
        } else if (zcOrder.status == 5) {
            // Status 5 opens OrderReviewActivity when review is set, and otherwise
            // OrderEstimateActivity.
            if (zcOrder.review) {
                path = "arouter://client.app.example/zhuanche/OrderReviewActivity";
            } else {
                path = "arouter://client.app.example/zhuanche/OrderEstimateActivity";
            }
        }
        // 无对应页面时不跳转
        if (!TextUtils.isEmpty(path)) {
            // Any other status, such as 6 or -1, leaves path null, so nothing opens. The opened
            // page gets the order id and booking status.
            ARouter.getInstance().build(Uri.parse(path))
                    .withLong("orderId", zcOrder.id)
                    .withInt("bookStatus", zcOrder.bookStatus)
                    .navigation();
        }
    }

    @Override
    public void refreshOrders() {
        // The refresh spinner is turned on before the presenter reloads.
        refreshLayout.setRefreshing(true);
        mPresenter.refreshData();
    }
}
