/*
 * Shows the balance changes of the user's account as a paged list. The layout holds a toolbar, a
 * multi-state view, a pull-to-refresh layout and a MoreRecyclerView, bound to the annotated
 * fields. initOnCreate gives the presenter, these views and an AccountAdapter to a MoreHelper. The
 * presenter's results come back through loadFail and loadSucceed, which pass them on to that
 * helper unchanged. Messages from the presenter appear as toasts.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.base.MoreHelper;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.adapter.AccountAdapter;
import com.garvoza.client.personal.contract.AccountContract;
import com.garvoza.client.personal.entry.AccountItem;
import com.garvoza.client.personal.model.AccountModel;
import com.garvoza.client.personal.presenter.AccountPresenter;

import java.util.List;

/**
 * 我的钱包: 余额变动明细
 */
public class AccountActivity extends MVPActivity<AccountPresenter, AccountModel> implements AccountContract.AView {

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
        setToolbar(toolbar, getString(R.string.p_my_account));
        // Paging, refresh and state display are handled inside the helper. moreHelper must exist
        // before the presenter calls back, since loadFail and loadSucceed use it directly.
        moreHelper = new MoreHelper(this, mPresenter, stateView, refreshLayout, recyclerView, new AccountAdapter(this));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account;
    }

    @Override
    public void loadFail(boolean isFirst) {
        // Passed along unchanged, together with whether this was the first load.
        moreHelper.loadFail(isFirst);
    }

    @Override
    public void loadSucceed(List<AccountItem> list, boolean isNoMore, boolean isFirstPage) {
        // Passed on unchanged. Adding the rows and updating the footer and state happen inside
        // MoreHelper.
        moreHelper.loadSucceed(list, isNoMore, isFirstPage);
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }
}
