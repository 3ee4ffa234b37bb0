package com.garvoza.client.personal.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.adapter.EventAdapter;
import com.garvoza.client.personal.model.EventModel;

import java.util.List;

/**
 * 活动中心: 当前位置下开通业务的活动, 点击进入活动页面
 */
@Route(path = "/personal/EventActivity")
public class EventActivity extends GeneralActivity {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.stateView)
    MultiStateView stateView;
    @BindView(R2.id.rv_event)
    RecyclerView recyclerView;

    private RxManager mRxManager;
    private EventModel mModel = new EventModel();

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_event_center));
        final EventAdapter adapter = new EventAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        mRxManager = new RxManager();
        loadingShow(true);
        mRxManager.add(mModel.queryEvents().subscribe(new EObserver<List<Event>>() {
            @Override
            public void onError(Throwable e) {
                loadingDismiss();
                stateView.setStatus(10004);
                MToast.showToast(EventActivity.this, ExceptionUtil.message(e));
            }

            @Override
            public void onNext(List<Event> events) {
                loadingDismiss();
                if (events.isEmpty()) {
                    stateView.setStatus(10005);
                } else {
                    stateView.setStatus(10001);
                    adapter.addData(events, true);
                }
            }
        }));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_event;
    }

    @Override
    protected void onDestroy() {
        mRxManager.clear();
        super.onDestroy();
    }
}
