/*
 * Shows the member's saved addresses behind a status view. queryAddress sets the loading status
 * and fetches the list for the memberID stored in preferences. It then switches to the data, empty
 * or error status depending on the reply. A delete sends a remove request and reloads the whole
 * list on success; returning from AddAddressActivity also reloads it. Every request is subscribed
 * on the IO scheduler and observed on the main thread, and each subscription is added to
 * mRxManager, which is cleared in onDestroy.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.R;
import com.garvoza.client.base.adapter.UsualSiteAdapter;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.AddressInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 常用地址: lists the passenger's saved addresses, deletes one by swiping, adds one through
 * AddAddressActivity; a tap returns it as a Site under "this is site flag".
 */
public class UsualSiteActivity extends GeneralActivity implements UsualSiteAdapter.OnUsualSiteListener {

    /**
     * Request code for AddAddressActivity, checked in onActivityResult.
     */
    private static final int RQ_ADD_ADDRESS = 1;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.state_view)
    MultiStateView stateView;
    @BindView(R.id.rv)
    RecyclerView rvView;

    private UsualSiteAdapter adapter;
    private RxManager mRxManager = new RxManager();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_usual_site;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.usual_site));
        adapter = new UsualSiteAdapter();
        adapter.setOnUsualSiteListener(this);
        rvView.setLayoutManager(new LinearLayoutManager(this));
        rvView.setAdapter(adapter);
        // 加载失败时点击重试
        stateView.setOnClickStateListener(new MultiStateView.OnClickStateListener() {
            @Override
            public void onClickState(int status, View view) {
                // Only a click on the error status (10004) retries; clicks in other states do
                // nothing.
                if (status == 10004) {
                    queryAddress();
                }
            }
        });
        queryAddress();
    }

    private void queryAddress() {
        stateView.setStatus(10002);
        // A missing memberID falls back to 0, and the request is still sent with that id.
        mRxManager.add(queryAddress(App.getMyPreferences().getLong("memberID", 0)).subscribe(new Observer<List<AddressInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The adapter keeps its previous rows; only the status changes, and a toast shows
                // the error message.
                stateView.setStatus(10004);
                MToast.showToast(UsualSiteActivity.this, ExceptionUtil.message(e));
            }

            @Override
            public void onNext(List<AddressInfo> list) {
                // 空列表显示空状态 (the adapter keeps its old rows for an empty list)
                if (list == null || list.isEmpty()) {
                    stateView.setStatus(10005);
                } else {
                    stateView.setStatus(10001);
                    adapter.setData(list);
                }
            }
        }));
    }

    @Override
    public void onDelete(AddressInfo address) {
        // The row is not removed locally: the list changes only when the follow-up query returns,
        // and a failed delete changes nothing but shows a toast.
        mRxManager.add(removeAddress(App.getMyPreferences().getLong("memberID", 0), address.id).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                MToast.showToast(UsualSiteActivity.this, ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                // A successful delete triggers a full reload, which passes through the loading
                // status again.
                queryAddress();
            }
        }));
    }

    @Override
    public void onClick(AddressInfo address) {
        // The saved short name becomes the Site name and the detailed address its address; the
        // coordinates are copied as they are.
        Site site = new Site();
        site.name = address.address;
        site.address = address.addressDetail;
        site.latitude = address.latitude;
        site.longitude = address.longitude;
        Intent intent = new Intent();
        intent.putExtra("this is site flag", site);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.btn_add)
    void toAdd() {
        startActivityForResult(new Intent(this, AddAddressActivity.class), RQ_ADD_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddAddressActivity finishes without a result after saving, so the list is reloaded on return.
        if (requestCode == RQ_ADD_ADDRESS) {
            // Reloads for every result code, canceled included.
            queryAddress();
        }
    }

    @Override
    protected void onDestroy() {
        mRxManager.clear();
        super.onDestroy();
    }

    /**
     * sign and appId have no source here and are left out of the request (null).
     */
    private Observable<List<AddressInfo>> queryAddress(long passengerId) {
        // subscribeOn puts the network call on an IO thread, and observeOn after compose delivers
        // results on the main thread, where the Observer updates views.
        return Api.getInstance().wxService.queryAddress(passengerId, Config.APP_KEY, null, null)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<AddressInfo>sListTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<Object> removeAddress(long passengerId, long addressId) {
        // Same threading as the query; the reply's content is ignored, and onDelete reacts only to
        // success or failure.
        return Api.getInstance().wxService.removeAddress(passengerId, addressId, Config.APP_KEY, null, null)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
