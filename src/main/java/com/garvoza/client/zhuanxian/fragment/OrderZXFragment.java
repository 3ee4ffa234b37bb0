/*
 * Shows a paged, pull-to-refresh list of special-line orders and opens a screen for the tapped
 * order. initPresenter creates the presenter with its model and this fragment as view;
 * initOnCreateView then builds the adapter and a MoreHelper around the presenter and the bound
 * views, so it needs initPresenter to have run first. Presenter results come back through
 * loadSucceed and loadFail, which are passed straight to MoreHelper. The list is refreshed each
 * time the fragment is shown again.
 */
package com.garvoza.client.zhuanxian.fragment;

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
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.R2;
import com.garvoza.client.zhuanxian.contract.OrderZXContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.model.OrderZXModel;
import com.garvoza.client.zhuanxian.presenter.OrderZXPresenter;

import java.util.List;

/**
 * 专线订单列表
 */
public class OrderZXFragment extends BaseFragment implements OrderZXContract.OZXView, OnOrderClickListener, OrdersBehavior {

    /**
     * Created in initOnCreateView; loadFail and loadSucceed dereference it, so those callbacks
     * need the view to have been created.
     */
    private MoreHelper moreHelper;
    private OrderZXPresenter mPresenter;

    @BindView(R2.id.stateView) MultiStateView stateView;
    @BindView(R2.id.refresh) SwipeRefreshLayout refreshLayout;
    @BindView(R2.id.more) MoreRecyclerView recyclerView;

    @Override
    protected void initOnCreateView(ViewGroup group, View view, Bundle savedInstanceState) {
        OrderAdapter orderAdapter = new OrderAdapter(5);
        // Taps on list items come back to onOrderClick.
        orderAdapter.setOnOrderClickListener(this);

        moreHelper = new MoreHelper(mActivity, mPresenter, stateView, refreshLayout, recyclerView, orderAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_order_refresh;
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new OrderZXPresenter();
        mPresenter.setMV(new OrderZXModel(), this);
        return mPresenter;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires on show and hide transactions; only the change to visible triggers
        // a refresh.
        if (!hidden)
            refreshOrders();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(mActivity, msg);
    }

    @Override
    public void loadFail(boolean refresh) {
        moreHelper.loadFail(refresh);
    }

    @Override
    public void loadSucceed(List<ZXOrder> data, boolean noMore, boolean isRefresh) {
        moreHelper.loadSucceed(data, noMore, isRefresh);
    }

    @Override
    public void onOrderClick(BaseOrder order) {
        // The instanceof test already rejects null, so null and non-ZXOrder orders do nothing.
        if (order != null && order instanceof ZXOrder) {
            ZXOrder zxOrder = (ZXOrder) order;
            String uri = null;

            // Status 0 to 4 opens the pay screen when treatment is set, otherwise the
            // running-order screen; status 5 opens the review screen when review is set, otherwise
            // the estimate screen. For example status 3 with treatment false opens ZXRunActivity
            // with mOrderId, while status 6 or -1 leaves uri null.
            if (zxOrder.status >= 0 && zxOrder.status <= 4) {
                if (zxOrder.treatment)
                    uri = "arouter://app.example/zhuanxian/PayActivity?&orderId=" + zxOrder.orderId;
                else
                    uri = "arouter://app.example/zhuanxian/ZXRunActivity?mOrderId=" + zxOrder.orderId;
            } else if (zxOrder.status == 5) {
                if (zxOrder.review)
                    uri = "arouter://app.example/zhuanxian/OrderReviewActivity?orderId=" + zxOrder.orderId;
                else {
                    uri = "arouter://app.example/zhuanxian/OrderEstimateActivity?orderId=" + zxOrder.orderId;
                }
            }

            // Covers the unmatched-status case, where uri stays null and no navigation happens.
            if (!TextUtils.isEmpty(uri)) {
                ARouter.getInstance().build(Uri.parse(uri)).navigation();
            }
        }
    }

    @Override
    public void refreshOrders() {
        // The spinner is turned on before the request so a refresh started from code looks the
        // same as a pull.
        refreshLayout.setRefreshing(true);
        mPresenter.refreshData();
    }
}
