/*
 * Links a status view, a pull-to-refresh layout and a load-more list to a presenter for paged
 * lists. The constructor wires all listeners to this object, shows the refresh spinner and starts
 * the first load. The presenter reports back through loadSucceed or loadFail. Those callbacks
 * switch the page between content (10001), error (10004) and empty (10005) states and stop the
 * spinner. Pulling down, tapping the error page or reaching the list end calls the presenter
 * again.
 */
package com.garvoza.client.base.base;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvoza.client.lib.R;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;

import java.util.List;

/**
 * 用于刷新和布局展示的方法集合
 */

public class MoreHelper implements MultiStateView.OnClickStateListener, SwipeRefreshLayout.OnRefreshListener,
        MoreRecyclerView.OnLoadMoreListener {

    private static final String TAG = "MoreHelper";

    private Activity activity;
    private MorePresenter presenter;
    private MultiStateView stateView;
    private SwipeRefreshLayout refreshLayout;
    private MoreRecyclerView recyclerView;
    private BaseMoreAdapter adapter;

    public MoreHelper(Activity activity,
                      MorePresenter presenter,
                      MultiStateView stateView,
                      SwipeRefreshLayout refreshLayout,
                      MoreRecyclerView recyclerView,
                      BaseMoreAdapter adapter) {
        // If any argument is null, nothing is stored. Every method below then returns early
        // through its own null checks, so the helper does nothing.
        if (stateView == null ||
                refreshLayout == null ||
                recyclerView == null ||
                adapter == null ||
                presenter == null ||
                activity == null) {
            LogUtil.e(TAG, "stateView, refreshLayout, recyclerView, adapter, presenter is null");
            return;
        }
        this.presenter = presenter;
        this.activity = activity;
        this.refreshLayout = refreshLayout;
        this.stateView = stateView;
        this.recyclerView = recyclerView;
        this.adapter = adapter;

        //取得所有关联的对象后开始配置
        //设置Status的点击事件
        stateView.setOnClickStateListener(this);
        //设置SwipeRefreshLayout的位置style
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, refreshLayout.getResources()
                        .getDisplayMetrics()));
        refreshLayout.setOnRefreshListener(this);
        // The spinner is shown before the first loadData. loadSucceed or loadFail turns it off
        // again.
        refreshLayout.setRefreshing(true);//开始自动刷新数据
        //设置LayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        //设置Loading的监听
        recyclerView.setOnLoadMoreListener(this);
        // The first page is requested with loadData, the same call used by onLoadMore.
        presenter.loadData();
    }

    /**
     * 处理数据加载失败的回调
     *
     * @param isRefresh 是刷新加载数据状态还是加载更多状态
     */
    public void loadFail(boolean isRefresh) {
        if (refreshLayout == null ||
                stateView == null ||
                recyclerView == null) return;
        //下拉刷新失败
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        //从刷新和加载更多进入会进入两个状态
        if (isRefresh) {
            //刷新进入，显示错误页
            stateView.setStatus(10004);
        } else {
            //加载更多进入
            recyclerView.loadError();
        }
    }

    /**
     * 处理数据加载成功的回调
     *
     * @param list          新数据
     * @param isNoMore      是否已经加载完全最后一页
     * @param isInitRefresh 是否是刷新加载的数据
     * @param <T>           数据的Bean
     */
    public <T> void loadSucceed(List<T> list, boolean isNoMore, boolean isInitRefresh) {
        if (stateView == null || adapter == null ||
                recyclerView == null ||
                refreshLayout == null) {
            return;
        }
        //处理无数据界面的显示
        if (isInitRefresh && list.isEmpty()) {
            //显示空页面
            stateView.setStatus(10005);
        } else {
            //状态重置，显示内容
            stateView.setStatus(10001);
            //添加数据
            adapter.addData(list, isInitRefresh);
            //刷新时滚动到顶部
            if (isInitRefresh) recyclerView.scrollToPosition(0);
            //是否还有更多记录
            if (isNoMore) recyclerView.loadNoMore();
            else recyclerView.loadComplete();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 处理状态页面的点击，StatusView的点击回调
     *
     * @param status 点击状态
     * @param view   触发点击事件的view
     */
    @Override
    public void onClickState(int status, View view) {
        if (stateView == null || refreshLayout == null || presenter == null)
            return;
        // Only the error status reacts to taps. The page switches back to content, the spinner is
        // shown and refreshData runs; a tap on any other status, such as the empty page, does
        // nothing.
        if (status == 10004) {
            //错误页面的点击，显示内容
            stateView.setStatus(10001);
            //模拟下拉刷新
            refreshLayout.setRefreshing(true);
            //刷新数据
            presenter.refreshData();
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        if (presenter == null || refreshLayout == null) return;
        // With no network the presenter is not called. A toast is shown and the spinner, started
        // by the pull gesture, is stopped here.
        if (SysUtil.isNetworkConnected(activity)) {
            presenter.refreshData();
        } else {
            //提示网络不可连接
            MToast.showToast(activity, R.string.base_net_error);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        // Unlike onRefresh, load-more does not check the network first.
        if (presenter == null) return;
        presenter.loadData();
    }
}
