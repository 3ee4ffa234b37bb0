/*
 * Shows a paged, pull-to-refresh list of notices, reachable through the /personal/NoticeActivity
 * route. initOnCreate hands the presenter, state view, refresh layout, list and adapter to a
 * MoreHelper. The presenter's loadFail and loadSucceed callbacks are passed to that helper
 * unchanged. Tapping a notice opens its url on the web route with a details title, and destroying
 * the screen cancels the notification with id 99.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.base.MoreHelper;
import com.garvoza.client.base.util.NotificaionUtils;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.adapter.NoticeAdapter;
import com.garvoza.client.personal.contract.NoticeContract;
import com.garvoza.client.personal.entry.Notice;
import com.garvoza.client.personal.model.NoticeModel;
import com.garvoza.client.personal.presenter.NoticePresenter;

import java.util.List;

@Route(path = "/personal/NoticeActivity")
public class NoticeActivity extends MVPActivity<NoticePresenter, NoticeModel>
        implements NoticeContract.MsgView, NoticeAdapter.OnNoticeClickListener {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.stateView)
    MultiStateView stateView;
    @BindView(R2.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R2.id.more)
    MoreRecyclerView recyclerView;

    /**
     * Assigned only in initOnCreate; both load callbacks use it, so they must not arrive before
     * that assignment.
     */
    private MoreHelper moreHelper;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_inform));
        final NoticeAdapter adapter = new NoticeAdapter();
        // The activity itself is the click listener, so taps arrive in onNoticeClick.
        adapter.setOnNoticeClickListener(this);
        moreHelper = new MoreHelper(this, mPresenter, stateView, refreshLayout, recyclerView, adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_notice;
    }

    @Override
    public void loadFail(boolean isFirst) {
        moreHelper.loadFail(isFirst);
    }

    @Override
    public void loadSucceed(List<Notice> data, boolean isNoMore, boolean isFirstPage) {
        moreHelper.loadSucceed(data, isNoMore, isFirstPage);
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(NoticeActivity.this, msg);
    }

    @Override
    public void onNoticeClick(String url) {
        // The extra keys are literal strings, and the web screen must read them back with exactly
        // the same text.
        ARouter.getInstance().build("/base/WebActivity")
                .withString("this is web url", url)
                .withString("this is web title", getString(R.string.details))
                .navigation();
    }

    @Override
    protected void onDestroy() {
        // Removes the notification posted under id 99 whenever this screen is destroyed, before
        // the base class tears down.
        NotificaionUtils.cancel(this, 99);
        super.onDestroy();
    }
}
