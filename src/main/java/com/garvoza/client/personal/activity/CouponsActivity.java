package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.base.MoreHelper;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.adapter.CouponAdapter;
import com.garvoza.client.personal.contract.CouponContract;
import com.garvoza.client.personal.entry.Coupon;
import com.garvoza.client.personal.model.CouponModel;
import com.garvoza.client.personal.presenter.CouponPresenter;

import java.util.List;

/**
 * 我的优惠券; 标题栏右侧进入绑定优惠券, 绑定成功后刷新列表
 */
public class CouponsActivity extends MVPActivity<CouponPresenter, CouponModel> implements CouponContract.CView {

    private static final int REQUEST_BIND = 1;

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.stateView)
    MultiStateView stateView;
    @BindView(R2.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R2.id.more)
    MoreRecyclerView recyclerView;

    private MoreHelper moreHelper;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_my_coupon));
        ((TextView) findViewById(R.id.toolbar_tv_right)).setText(R.string.p_bind_coupon);
        moreHelper = new MoreHelper(this, mPresenter, stateView, refreshLayout, recyclerView, new CouponAdapter(this));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_coupons;
    }

    @OnClick(R2.id.toolbar_tv_right)
    void toBind() {
        startActivityForResult(new Intent(this, BindCouponActivity.class), REQUEST_BIND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIND && resultCode == RESULT_OK) {
            refreshLayout.setRefreshing(true);
            mPresenter.refreshData();
        }
    }

    @Override
    public void loadFail(boolean isFirst) {
        moreHelper.loadFail(isFirst);
    }

    @Override
    public void loadSucceed(List<Coupon> list, boolean isNoMore, boolean isFirstPage) {
        moreHelper.loadSucceed(list, isNoMore, isFirstPage);
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }
}
