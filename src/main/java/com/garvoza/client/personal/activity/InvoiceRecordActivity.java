/*
 * Shows the user's invoice history as a paged, pull-to-refresh list. A MoreHelper is built once
 * with the presenter, state view, refresh layout, recycler view and adapter, and it drives the
 * loading. The presenter answers through loadSucceed and loadFail, which this activity forwards to
 * that helper unchanged. showMsg only displays a toast.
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
import com.garvoza.client.personal.adapter.InvoiceRecordAdapter;
import com.garvoza.client.personal.contract.InvoiceRecordContract;
import com.garvoza.client.personal.entry.InvoiceItem;
import com.garvoza.client.personal.model.InvoiceRecordModel;
import com.garvoza.client.personal.presenter.InvoiceRecordPresenter;

import java.util.List;

/**
 * 发票记录
 */
public class InvoiceRecordActivity extends MVPActivity<InvoiceRecordPresenter, InvoiceRecordModel> implements InvoiceRecordContract.IRView {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R2.id.stateView)
    MultiStateView stateView;
    @BindView(R2.id.more)
    MoreRecyclerView recyclerView;

    /**
     * Created in initOnCreate. Both load callbacks dereference it, so a presenter answer must not
     * arrive before setup finishes.
     */
    private MoreHelper moreHelper;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_invoice_record));

        InvoiceRecordAdapter adapter = new InvoiceRecordAdapter(this);
        // The helper receives the presenter directly, so the requests for each page are made
        // through it and not from this activity.
        moreHelper = new MoreHelper(this, mPresenter, stateView, refreshLayout, recyclerView, adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invoice_record;
    }

    @Override
    public void loadFail(boolean isRefresh) {
        // The refresh flag is passed through, and the helper chooses how to show the failure.
        moreHelper.loadFail(isRefresh);
    }

    @Override
    public void loadSucceed(List<InvoiceItem> list, boolean isNoMore, boolean isFirstPage) {
        // Results go to the helper unchanged; isNoMore and isFirstPage are passed through as
        // given.
        moreHelper.loadSucceed(list, isNoMore, isFirstPage);
    }

    @Override
    public void showMsg(String msg) {
        // Messages from the presenter appear only as a toast and do not change the list state.
        MToast.showToast(this, msg);
    }
}
