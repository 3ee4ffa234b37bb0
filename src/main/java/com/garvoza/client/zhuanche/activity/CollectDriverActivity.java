/*
 * Screen that lists the drivers the user has collected and lets the user remove them. The
 * presenter loads the list in initOnCreate and again on every onRestart. It either hands the
 * drivers to showEmploys, which forces the content state, or sets another state through
 * switchState. A delete from the adapter goes to removeEmploy with the driver's id. Tapping the
 * error state view retries the query.
 */
package com.garvoza.client.zhuanche.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.R2;
import com.garvoza.client.zhuanche.adapter.CollectAdapter;
import com.garvoza.client.zhuanche.contract.CollectContract;
import com.garvoza.client.zhuanche.model.CollectModel;
import com.garvoza.client.zhuanche.presenter.CollectPresenter;

import java.util.List;

/**
 * Reached by its router path; it serves as the view for CollectPresenter and also listens to
 * state-view taps and adapter delete events.
 */
@Route(path = "/zhuanche/CollectDriverActivity")
public class CollectDriverActivity extends MVPActivity<CollectPresenter, CollectModel> implements CollectContract.CCView,
        MultiStateView.OnClickStateListener, CollectAdapter.OnCollectListener {
    @BindView(R2.id.toolbar) Toolbar toolbar;
    @BindView(R2.id.state_view) MultiStateView stateView;
    @BindView(R2.id.rv_collect) RecyclerView rvCollect;

    private CollectAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.zc_activity_collect_driver;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.zc_collect));
        stateView.setOnClickStateListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCollect.setLayoutManager(linearLayoutManager);
        adapter = new CollectAdapter(this);
        adapter.setOnCollectListener(this);
        rvCollect.setAdapter(adapter);
        // The query starts only after the adapter is attached, so showEmploys always has an
        // adapter to fill.
        mPresenter.queryEmploy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The list is reloaded each time the screen comes back from the background.
        mPresenter.queryEmploy();
    }

    @Override
    public void onDelete(Driver driver) {
        // A null driver is ignored; otherwise only its driverId is sent to the presenter.
        if (driver != null)
            mPresenter.removeEmploy(driver.driverId);
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showEmploys(List<Driver> drivers) {
        // content state
        stateView.setStatus(10001);
        adapter.setData(drivers);
    }

    @Override
    public void switchState(int viewState) {
        // Presenter-chosen state codes go straight to the state view.
        stateView.setStatus(viewState);
    }

    @Override
    public void onClickState(int viewState, View view) {
        // Taps on any state other than error do nothing.
        switch (viewState) {
            // error state: retry
            case 10004:
                mPresenter.queryEmploy();
                break;
        }
    }
}
