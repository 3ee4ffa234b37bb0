package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.adapter.SiteAdapter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.contract.DesSearchContract;
import com.garvoza.client.personal.contract.DestinationContract;
import com.garvoza.client.personal.model.DesSearchModel;
import com.garvoza.client.personal.model.DestinationModel;
import com.garvoza.client.personal.presenter.DesSearchPresenter;
import com.garvoza.client.personal.presenter.DestinationPresenter;

import java.util.List;

/**
 * 常用地址: the current place (reverse geocoded) or a place searched in the current city is saved
 * as the usual address. The search runs on a second presenter, DesSearchPresenter.
 */
public class DestinationActivity extends MVPActivity<DestinationPresenter, DestinationModel>
        implements DestinationContract.DCView, DesSearchContract.DSView {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.des_city)
    TextView tvCity;
    @BindView(R2.id.des_search)
    EditText etSearch;
    @BindView(R2.id.des_current_name)
    TextView tvCurrentName;
    @BindView(R2.id.des_current_address)
    TextView tvCurrentAddress;
    @BindView(R2.id.des_searching)
    View searching;
    @BindView(R2.id.des_sites)
    RecyclerView rvSites;

    private DesSearchPresenter mSearchPresenter;
    private SiteAdapter mAdapter;
    private Site mCurrentSite;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_destination));
        mSearchPresenter = new DesSearchPresenter();
        mSearchPresenter.setMV(new DesSearchModel(), this);

        tvCity.setText(App.getMyPreferences().getString("city", ""));
        mAdapter = new SiteAdapter();
        mAdapter.setOnSiteClickListener(new SiteAdapter.OnSiteClickListener() {
            @Override
            public void onSiteClick(Site site) {
                mPresenter.updateUsuallyAddress(site);
            }
        });
        rvSites.setLayoutManager(new LinearLayoutManager(this));
        rvSites.setAdapter(mAdapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mSearchPresenter.searchInCity(tvCity.getText().toString(), s.toString().trim());
            }
        });
        mPresenter.queryCurrentPlace();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_destination;
    }

    /**
     * 选当前位置为常用地址 (not yet located: nothing happens)
     */
    @OnClick(R2.id.des_current)
    void choiceCurrent() {
        mPresenter.updateUsuallyAddress(mCurrentSite);
    }

    @Override
    public void showCurrentPlace(Site site) {
        mCurrentSite = site;
        tvCurrentName.setText(site.name);
        tvCurrentAddress.setText(site.address);
    }

    @Override
    public void showSearching() {
        searching.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSites(List<Site> sites) {
        searching.setVisibility(View.GONE);
        if (sites == null || sites.isEmpty()) {
            mAdapter.clearData();
        } else {
            mAdapter.setData(sites);
        }
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        if (mSearchPresenter != null) mSearchPresenter.onDestroy();
        super.onDestroy();
    }
}
