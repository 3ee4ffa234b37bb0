/*
 * Lets a rider set up a private-car trip on the map screen. The rider picks a service type from
 * the tabs or the more dialog, chooses start and end sites, and for some types adds a departure
 * time or a flight or train number, and all of it is handed to the order page through ARouter.
 * setDetailType turns the chosen label into mTypeTag, and that tag decides where a picked site is
 * stored: airport and station sites live on the presenter, and all others live in startSite and
 * endSite. Site picks come back through onActivityResult into showStartAddress or showEndAddress.
 * Map moves and driver markers go through the host activity's presenter, and only when the host is
 * a MapActivity.
 */
package com.garvoza.client.zhuanche.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.UsualSiteActivity;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.behavior.SiteFragment;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.login.Login3Activity;
import com.garvoza.client.base.presenter.MapPresenter;
import com.garvoza.client.base.util.Ader;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.contract.MapZCContract;
import com.garvoza.client.zhuanche.model.MapZCModel;
import com.garvoza.client.zhuanche.presenter.MapZCPresenter;
import com.garvoza.client.zhuanche.view.MoreDialog;
import com.garvoza.pickerlibrary.picker.TimePicker;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MapZC extends BaseFragment implements MapZCContract.MZCView, SiteFragment, MoreDialog.OnClickTypeListener {
    /**
     * Values for mTypeTag; the chosen one is passed on as the TYPE_TAG extra.
     */
    public static final String YU_YUE = "yuyue";
    public static final String RI_ZU = "rizu";
    public static final String BAN_RI_ZU = "banrizu";
    /**
     * Used only as the extra key for the number typed into etNo, never as a type tag.
     */
    public static final String BAN_CI = "ban_ci";

    public static final String JIE_JI = "jieji";
    public static final String SONG_JI = "songji";
    public static final String LI_JI = "liji";
    public static final String JIE_ZHAN = "jiezhan";
    public static final String SONG_ZHAN = "songzhan";
    /**
     * Same string as the booking status key that OrderZCFragment sends.
     */
    public static final String USE_CAR_STATUS = "bookStatus";

    /**
     * Extra keys attached to the order route in toZhuanChe.
     */
    public static final String TYPE_TAG = "type_tag";
    public static final String START_OFF_TIME = "start_off_time";
    public static final String APPOINTMENT_TIME = "appointment_time";

    // 当前选中的业务类型
    private String mTypeTag;
    // 出发时间
    private long startOffTime = -1;
    // 最小预留时间
    private long appointmentTime;

    /**
     * Request codes for startActivityForResult. The two start codes are handled alike in
     * onActivityResult, and so are the two end codes.
     */
    private static final int RQ_END_SITE = 1;
    private static final int RQ_START_SITE = 2;
    private static final int RQ_START_COLLECT = 4;
    private static final int RQ_END_COLLECT = 5;

    private static final String TAG = "MapZC";

    @BindView(R.id.tv_out_set_place)
    TextView tvStart;
    @BindView(R.id.tv_to_place)
    TextView tvEnd;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.et_no)
    EditText etNo;
    @BindView(R.id.time_tv)
    TextView tvTime;
    @BindView(R.id.rl_time)
    View viewTime;
    @BindView(R.id.rl_no)
    View viewNo;
    @BindView(R.id.iv_no)
    ImageView imvNo;


    private MapZCPresenter presenter;
    /**
     * Host MapActivity's presenter. It stays null under any other host, and every use checks for
     * that.
     */
    private MapPresenter activityPresenter;

    /**
     * Built on the first open and reused after that, so its base time is fixed at that first
     * moment.
     */
    private TimePicker timePickerDialog;

    private MoreDialog moreDialog;

    /**
     * Hold picks only for types other than airport and station ones, so these picks survive a
     * switch to an airport or station tab and back.
     */
    private Site startSite, endSite;

    @Override
    protected int getLayoutResId() {
        return R.layout.zc_fragment_map;
    }

    @Override
    protected BasePresenter initPresenter() {
        presenter = new MapZCPresenter();
        presenter.setMV(new MapZCModel(), this);
        return presenter;
    }

    @Override
    protected void initOnCreateView(ViewGroup container, View rootView, Bundle savedInstanceState) {
        // setTab must run first because it sets mTypeTag, which showStartAddress reads. The first
        // tab makes LI_JI the initial type.
        setTab(R.string.zc_li_ji, R.string.zc_yu_yue, R.string.zc_jie_ji, R.string.zc_song_ji);
        // Without a MapActivity host, map moves, locating and driver markers are all skipped.
        if (mActivity != null && mActivity instanceof MapActivity) {
            MapActivity mapActivity = (MapActivity) mActivity;
            activityPresenter = mapActivity.getActivityPresenter();
        }
        // 界面可见时执行逻辑
        onSwitch();
        // 获取最小预留时间
        presenter.queryAppointmentTime();
    }

    @Override
    public void showStartAddress(Site site) {
        // A null site, or one with a zero latitude or longitude, counts as a failed lookup: the
        // label shows the failure text and no site or driver query changes.
        if (site == null || site.latitude == 0 || site.longitude == 0) {
            tvStart.setText(R.string.site_fail);
            return;
        }

        // 出发地点
        if (TextUtils.equals(mTypeTag, JIE_JI)) {
            // 接机时出发地为机场
            presenter.airportSite = site;
        } else if (TextUtils.equals(mTypeTag, JIE_ZHAN)) {
            // 接站时出发地为火车站
            presenter.stationSite = site;
        } else {
            // Every other type keeps the pick locally, and toZhuanChe uses it as the default
            // start.
            startSite = site;
        }
        // 设置出发地显示
        if (!TextUtils.isEmpty(site.name)) {
            // The label falls back from name to address, then to a generic current-site text.
            tvStart.setText(site.name);
        } else if (!TextUtils.isEmpty(site.address)) {
            tvStart.setText(site.address);
        } else {
            tvStart.setText(R.string.current_site);
        }

        // 查询附近司机
        presenter.queryNearDrivers(site.latitude, site.longitude);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment is not recreated, so each time it is shown again this refreshes the
        // start site and the events.
        if (!hidden) {
            // 界面可见时执行逻辑
            onSwitch();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e(TAG, "requestCode:" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data is only logged, and the shown sites stay as they were.
        if (resultCode != Activity.RESULT_OK) {
            LogUtil.e(TAG, "request fail");
            return;
        }
        if (data == null) {
            LogUtil.e(TAG, "request fail, intent data is null");
            return;
        }
        Site site;
        switch (requestCode) {
            case RQ_START_SITE:
                // The picker activities return the site under this extra key.
                site = data.getParcelableExtra("this is site flag");
                // 地址回填，移动地图
                if (activityPresenter != null) {
                    activityPresenter.isLimitGeo = true;
                    // Only start picks recentre the map; the label and the nearby-driver query
                    // follow in showStartAddress.
                    activityPresenter.updateMapStatus(site.latitude, site.longitude);
                }
                showStartAddress(site);
                break;
            case RQ_START_COLLECT:
                site = data.getParcelableExtra("this is site flag");
                // 地址回填，移动地图
                if (activityPresenter != null) {
                    activityPresenter.isLimitGeo = true;
                    activityPresenter.updateMapStatus(site.latitude, site.longitude);
                }
                showStartAddress(site);
                break;
            // End picks from search and from saved sites share one path and never move the map.
            case RQ_END_SITE:
            case RQ_END_COLLECT:
                site = data.getParcelableExtra("this is site flag");
                showEndAddress(site);
                break;
        }
    }

    @OnClick(R.id.to_start)
    void choiceStart() {
        // For station and airport pickups the search opens with a station or airport keyword;
        // every other type opens with no keyword.
        Intent intentStart = new Intent(mActivity, ChoiceSiteActivity.class);
        if (TextUtils.equals(mTypeTag, JIE_ZHAN)) {
            intentStart.putExtra("search_keyword", "火车站");
        } else if (TextUtils.equals(mTypeTag, JIE_JI)) {
            intentStart.putExtra("search_keyword", "机场");
        }
        startActivityForResult(intentStart, RQ_START_SITE);
    }

    @OnClick(R.id.to_end)
    void choiceEnd() {
        Intent intentEnd = new Intent(mActivity, ChoiceSiteActivity.class);
        // Same keyword rule as choiceStart, but applied to drop-off types.
        if (TextUtils.equals(mTypeTag, SONG_ZHAN)) {
            intentEnd.putExtra("search_keyword", "火车站");
        } else if (TextUtils.equals(mTypeTag, SONG_JI)) {
            intentEnd.putExtra("search_keyword", "机场");
        }
        startActivityForResult(intentEnd, RQ_END_SITE);
    }

    @OnClick(R.id.imv_location)
    void location() {
        if (activityPresenter != null) {
            try {
                // Any exception from locating via this button is only printed.
                activityPresenter.locateMe(mActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.rl_more)
    void showMore() {
        // moreDialog is created in setTab, which initOnCreateView runs before any click can
        // arrive.
        if (moreDialog != null) {
            moreDialog.show();
        }
    }

    //出发地
    @OnClick(R.id.rl_collect_out_set_place)
    void toOutCollect() {
        // Saved addresses need a login. A guest is sent to login with no request code, so nothing
        // comes back to onActivityResult.
        if (EMUtil.isLogin()) {
            Intent intent = new Intent(mActivity, UsualSiteActivity.class);
            startActivityForResult(intent, RQ_START_COLLECT);
        } else {
            startActivity(new Intent(mActivity, Login3Activity.class));
        }
    }

    //目的地
    @OnClick(R.id.rl_collect_to_place)
    void toEndCollect() {
        if (EMUtil.isLogin()) {
            Intent intent = new Intent(mActivity, UsualSiteActivity.class);
            startActivityForResult(intent, RQ_END_COLLECT);
        } else {
            startActivity(new Intent(mActivity, Login3Activity.class));
        }
    }

    @OnClick(R.id.rl_time)
    void choiceTime() {
        if (timePickerDialog == null) {
            // Example: if appointmentTime is 1,800,000, the picker is given the current time plus
            // 30 minutes. appointmentTime is still 0 if the presenter has not reported yet.
            timePickerDialog = new TimePicker(mActivity, System.currentTimeMillis() + appointmentTime);
            timePickerDialog.setOnTimeSelectedListener(new TimePicker.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(long time) {
                    // This value is sent as START_OFF_TIME, and it stays -1 until a time is
                    // picked.
                    startOffTime = time;
                    String text = new SimpleDateFormat("MM月dd日 HH时mm分", Locale.CHINA).
                            format(time);
                    tvTime.setText(text);
                }
            });
            if (startOffTime != -1) {
                timePickerDialog.setSelectTime(startOffTime);
            }
        }
        timePickerDialog.show();
    }

    @OnClick(R.id.ensure)
    void toZhuanChe() {
        // A guest is sent to login and the order page is not opened.
        if (!EMUtil.isLogin()) {
            startActivity(new Intent(mActivity, Login3Activity.class));
        } else {
            Site start = startSite;
            Site end = endSite;

            // Airport and station types take the fixed end of the trip from the presenter, and the
            // other end stays the local pick. Example: SONG_JI sends startSite as start and
            // presenter.airportSite as end.
            if (TextUtils.equals(mTypeTag, JIE_JI)) {
                start = presenter.airportSite;
            } else if (TextUtils.equals(mTypeTag, SONG_JI)) {
                end = presenter.airportSite;
            } else if (TextUtils.equals(mTypeTag, JIE_ZHAN)) {
                start = presenter.stationSite;
            } else if (TextUtils.equals(mTypeTag, SONG_ZHAN)) {
                end = presenter.stationSite;
            }
            // Every type gets the same extras. START_OFF_TIME is -1 if no time was picked, and
            // BAN_CI carries etNo's text even when its row is hidden.
            ARouter.getInstance().build("/zhuanche/ZhuanCheActivity")
                    .withParcelable("start_site", start)
                    .withParcelable("end_site", end)
                    .withString(TYPE_TAG, mTypeTag)
                    .withLong(START_OFF_TIME, startOffTime)
                    .withLong(APPOINTMENT_TIME, appointmentTime)
                    .withString(BAN_CI, etNo.getText().toString())
                    .navigation();
        }
    }

    // 界面可见时执行逻辑
    private void onSwitch() {
        if (activityPresenter != null) {
            activityPresenter.setWindowStatus(10002);
            // 已有出发地则直接显示，否则进行定位
            Site site = activityPresenter.getStartSite();
            // Reuses a start site the activity already holds, so switching back does not relocate;
            // locating happens only when there is none.
            if (site != null) {
                showStartAddress(site);
            } else {
                activityPresenter.locateMe(mActivity);
            }
        }
        // 获取关联活动
        presenter.queryEvent();
    }

    private void showEndAddress(Site site) {
        // An invalid end site is ignored and, unlike the start, leaves the label unchanged.
        if (site == null || site.latitude == 0 || site.longitude == 0) {
            return;
        }

        // Drop-offs at an airport or station go to the presenter; every other type keeps endSite.
        if (TextUtils.equals(mTypeTag, SONG_JI)) {
            presenter.airportSite = site;
        } else if (TextUtils.equals(mTypeTag, SONG_ZHAN)) {
            presenter.stationSite = site;
        } else {
            endSite = site;
        }
        // Falls back to the address, which may itself be empty.
        if (!TextUtils.isEmpty(site.name)) {
            tvEnd.setText(site.name);
        } else {
            tvEnd.setText(site.address);
        }
    }

    private void setDetailType(CharSequence text) {
        // An empty label changes nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Switching type restores both labels from the local picks, which also clears airport or
        // station names left by the previous type. Both optional rows are hidden before the new
        // type is applied.
        if (endSite != null) {
            tvEnd.setText(endSite.name);
        } else {
            tvEnd.setText(null);
        }
        if (startSite != null) {
            tvStart.setText(startSite.name);
        } else {
            tvStart.setText(null);
        }
        viewTime.setVisibility(View.GONE);
        viewNo.setVisibility(View.GONE);

        // Compares against the localized labels. Text that matches none leaves mTypeTag unchanged,
        // but the rows stay hidden.
        String type = text.toString();
        if (TextUtils.equals(type, getString(R.string.zc_ban_ri))) {
            mTypeTag = BAN_RI_ZU;
        } else if (TextUtils.equals(type, getString(R.string.zc_ri_zu))) {
            mTypeTag = RI_ZU;
        } else if (TextUtils.equals(type, getString(R.string.zc_li_ji))) {
            mTypeTag = LI_JI;
        } else if (TextUtils.equals(type, getString(R.string.zc_yu_yue))) {
            // Only a reservation shows the time row.
            viewTime.setVisibility(View.VISIBLE);
            mTypeTag = YU_YUE;
        } else if (TextUtils.equals(type, getString(R.string.zc_jie_ji))) {
            viewNo.setVisibility(View.VISIBLE);
            imvNo.setImageResource(R.mipmap.zc_plane);
            mTypeTag = JIE_JI;
            // Airport types ask the presenter for an airport; searchResult treats code 1 as an
            // airport result.
            presenter.queryAirport();
            etNo.setHint(R.string.zc_hangban);
        } else if (TextUtils.equals(type, getString(R.string.zc_song_ji))) {
            viewNo.setVisibility(View.VISIBLE);
            imvNo.setImageResource(R.mipmap.zc_plane);
            mTypeTag = SONG_JI;
            presenter.queryAirport();
            etNo.setHint(R.string.zc_hangban);
        } else if (TextUtils.equals(type, getString(R.string.zc_jie_zhan))) {
            viewNo.setVisibility(View.VISIBLE);
            imvNo.setImageResource(R.mipmap.zc_train);
            etNo.setHint(R.string.zc_checi);
            mTypeTag = JIE_ZHAN;
            // Station types ask for a train station; searchResult treats code 2 as a station
            // result.
            presenter.queryTrainStation();
        } else if (TextUtils.equals(type, getString(R.string.zc_song_zhan))) {
            viewNo.setVisibility(View.VISIBLE);
            imvNo.setImageResource(R.mipmap.zc_train);
            etNo.setHint(R.string.zc_checi);
            mTypeTag = SONG_ZHAN;
            presenter.queryTrainStation();
        }
    }

    private void setTab(int... ids) {
        // Tabs and listeners are rebuilt from scratch, so repeated calls never stack listeners.
        mTabLayout.removeAllTabs();
        TabLayout.Tab tab;
        for (int id : ids) {
            tab = mTabLayout.newTab().setText(getString(id));
            mTabLayout.addTab(tab);
        }
        mTabLayout.clearOnTabSelectedListeners();
        // The more dialog gets the same label ids and reports picks to onClickType.
        moreDialog = new MoreDialog(mActivity, ids);
        moreDialog.setOnClickTypeListener(this);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setDetailType(tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // TabLayout selects the first tab as it is added, before the listener exists, so the
        // initial type is applied by hand here. ids must not be empty, or this indexing throws.
        setDetailType(getString(ids[0]));
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(getContext(), msg);
    }

    @Override
    public void showDriver(List<Driver> drivers) {
        if (activityPresenter != null) {
            // Drivers are drawn by the host presenter under this service key; without a
            // MapActivity host they are dropped.
            activityPresenter.showDrivers(drivers, "service_zhuanche");
        }
    }

    @Override
    public void searchResult(Site site, int rq) {
        // Ignored when there is no site or before any type is set.
        if (site == null || mTypeTag == null) {
            return;
        }
        // Code 1 is an airport result and code 2 a station result. Each only updates the label on
        // the side fixed by the current type, and a result for a type no longer selected changes
        // nothing.
        switch (rq) {
            case 1:
                if (TextUtils.equals(mTypeTag, JIE_JI)) {
                    tvStart.setText(site.name);
                } else if (TextUtils.equals(mTypeTag, SONG_JI)) {
                    tvEnd.setText(site.name);
                }
                break;
            case 2:
                if (TextUtils.equals(mTypeTag, JIE_ZHAN)) {
                    tvStart.setText(site.name);
                } else if (TextUtils.equals(mTypeTag, SONG_ZHAN)) {
                    tvEnd.setText(site.name);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showEvents(List<Event> list) {
        // A new Ader is shown for each event list, and onSwitch asks for events every time the
        // fragment is shown.
        new Ader(this, "zhuanche", list).show();
    }

    @Override
    public void setAppointmentTime(long time) {
        // Read when the picker is first built, and sent on as APPOINTMENT_TIME.
        appointmentTime = time;
    }

    // 更多类型弹窗选中后同步 tabLayout
    @Override
    public void onClickType(String type, int position) {
        // setScrollPosition only moves the indicator and highlight without dispatching a tab
        // selection, so the type is applied directly.
        mTabLayout.setScrollPosition(position, 0.0F, true);
        setDetailType(type);
    }
}
