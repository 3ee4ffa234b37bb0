/*
 * Shows one ride-hailing order while it is in progress. The activity asks RunningPresenter for the
 * order by id, and the presenter answers through the RunningContract.RView callbacks with order
 * data, positions, a share path and messages. setOrderInfo uses the order status to decide whether
 * to close the page or show the booking block, the driver block or live trip figures.
 * showDriverLocation redraws the start, end and driver markers through RunningOverlayManager. Map
 * work depends on onMapReady having stored eMap and overlayManager, so location callbacks that
 * arrive earlier skip the map. The toolbar menu and the shortcut buttons share the phone, cancel,
 * reminder and line-share helpers.
 */
package com.garvoza.client.zhuanche.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.tencent.tauth.UiError;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.util.RunningOverlayManager;
import com.garvoza.client.base.view.PopupMenu;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mapapi.map.ELocationData;
import com.garvoza.client.lib.mapapi.map.EMap;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.share.QQShareListener;
import com.garvoza.client.lib.share.Sharer;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.R2;
import com.garvoza.client.zhuanche.contract.RunningContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.model.RunningModel;
import com.garvoza.client.zhuanche.presenter.RunningPresenter;
import com.garvoza.client.zhuanche.utils.ZCUtil;
import com.garvoza.client.zhuanche.view.ShareLineDialog;

/**
 * 行程页面
 */
@Route(path = "/zhuanche/ZCRunningActivity")
public class ZCRunningActivity extends MVPActivity<RunningPresenter, RunningModel> implements RunningContract.RView, EMapView.OnEMapReadyCallback {

    private static final String TAG = "RunningActivity";

    /**
     * Created in onMapReady once the map exists and null until then; each use checks for null
     * first.
     */
    private RunningOverlayManager overlayManager;
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.activity_running)
    View rootView;
    @BindView(R2.id.driver_container)
    View driverContainer;
    @BindView(R2.id.driver_head)
    CircleImageView driverHead;
    @BindView(R2.id.driver_info)
    TextView tvDriverInfo;
    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.tv_start_place)
    TextView tvStart;
    @BindView(R2.id.tv_to_place)
    TextView tvTo;
    @BindView(R2.id.tv_type)
    TextView tvType;
    @BindView(R2.id.map_view)
    EMapView mMapView;
    /**
     * Map handle stored by onMapReady; while it is null, updateMyLocation skips setting location
     * data.
     */
    private EMap eMap;
    @BindView(R2.id.yuyue_layout)
    RelativeLayout yuyueLayout;
    @BindView(R2.id.toolbar_more)
    View more;
    @BindView(R2.id.car_info)
    TextView carInfo;
    @BindView(R2.id.run_layout)
    LinearLayout run_layout;
    @BindView(R2.id.run_time)
    TextView run_time;
    @BindView(R2.id.run_money)
    TextView run_money;
    @BindView(R2.id.run_mileage)
    TextView run_mileage;

    //状态
    @Autowired
    int bookStatus;
    /**
     * Filled from the route extra "orderId" by the ARouter inject call in initOnCreate. Lookups,
     * reminders, and the cancel and alarm routes all use this id.
     */
    @Autowired(name = "orderId")
    long mOrderId;

    /**
     * The sharer and dialog are created on the first share request and then reused. mShareUrl is
     * set only in shareLineResult, so sharing does nothing until a non-empty path has arrived.
     */
    private Sharer mSharer;
    private String mShareUrl;
    private ShareLineDialog mShareLineDialog;

    // 菜单
    @OnClick(R2.id.toolbar_more)
    void topMore() {
        // Without a loaded order the menu is not shown, because PopupMenu is built from the
        // order's status.
        final ZCOrder cOrder = mPresenter.getOrder();
        if (cOrder == null) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(this, 2, cOrder.status);
        popupMenu.setOnClickListener(new PopupMenu.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(int type) {
                // Hotline and emergency numbers come from app preferences; a missing key yields
                // null, which callPhone ignores.
                SharedPreferences preferences = App.getMyPreferences();
                switch (type) {
                    case PopupMenu.URGE:
                        mPresenter.reminderOrder(mOrderId);
                        break;
                    case PopupMenu.CANCEL:
                        // Cancellation opens a shared base screen with this order's id and order
                        // type 2, the same type passed to the alarm screen.
                        ARouter.getInstance().build("/base/CancelOrderActivity")
                                .withLong("order_id", mOrderId)
                                .withInt("order_type", 2)
                                .navigation();
                        break;
                    case PopupMenu.CALL:
                        callPhone(preferences.getString("hot line phone", null));
                        break;
                    case PopupMenu.EMERENCY_PHONE:
                        callPhone(preferences.getString("emergency phone", null));
                        break;
                    case PopupMenu.SHARE_LINE:
                        showBottomDialog();
                        break;
                }
            }
        });
        popupMenu.show(more);
    }

    /**
     * Receives the QQ share outcome, which reaches it because onActivityResult forwards results to
     * Sharer.onActivityQQResult.
     */
    private QQShareListener qqListener = new QQShareListener() {
        @Override
        public void onComplete(Object response) {
            MToast.showToast(ZCRunningActivity.this, "分享成功");
        }

        @Override
        public void onError(UiError e) {
            LogUtil.e(TAG, "code:" + e.errorCode + " , msg :" + e.errorMessage + ", detail:" + e.errorDetail);
            MToast.showToast(ZCRunningActivity.this, "分享失败");
        }
    };

    /**
     * 显示底部分享弹窗
     */
    private void showBottomDialog() {
        // An empty URL means no share path has been received yet, so the dialog stays closed.
        if (TextUtils.isEmpty(mShareUrl)) {
            return;
        }
        if (mSharer == null) {
            mSharer = new Sharer(this);
            mSharer.setQQShareListener(qqListener);
        }
        if (mShareLineDialog == null) {
            mShareLineDialog = new ShareLineDialog(this);
            mShareLineDialog.setOnShareClickListener(new ShareLineDialog.OnShareClickListener() {
                @Override
                public void onShareClick(int where) {
                    // Title and description use the same string, and the description has the full
                    // URL appended directly after it.
                    Sharer.ShareReq shareReq = new Sharer.ShareReq()
                            .setTitle(getString(R.string.zc_my_line))
                            .setDescription(getString(R.string.zc_my_line) + mShareUrl)
                            .setShareUrl(mShareUrl);
                    // A channel value that matches none of the three cases shares nothing.
                    switch (where) {
                        case ShareLineDialog.SHARE_QQ: {
                            mSharer.share2QQ(ZCRunningActivity.this, shareReq);
                            break;
                        }
                        case ShareLineDialog.SHARE_WECHAT: {
                            mSharer.share2Wechat(shareReq);
                            break;
                        }
                        case ShareLineDialog.SHARE_SMS: {
                            mSharer.share2Sms(ZCRunningActivity.this, shareReq);
                            break;
                        }
                    }
                }
            });
        }
        mShareLineDialog.show();
    }

    // 司机电话
    @OnClick(R2.id.driver_phone)
    void callDriverPhone() {
        // Does nothing when no order is loaded or the driver's phone is empty.
        final ZCOrder cOrder = mPresenter.getOrder();
        if (cOrder != null) {
            if (!TextUtils.isEmpty(cOrder.employPhone)) {
                callPhone(cOrder.employPhone);
            }
        }
    }

    //预警联系人
    @OnClick(R2.id.kj_btn1)
    void kj_btn1() {
        // Opens the alarm-contact screen with this order's id and order type 2.
        ARouter.getInstance().build("/base/AlarmActivity")
                .withLong("order_id", mOrderId)
                .withInt("order_type", 2)
                .navigation();
    }

    //司机电话
    @OnClick(R2.id.kj_btn2)
    void kj_btn2() {
        // Same behaviour as callDriverPhone.
        final ZCOrder cOrder = mPresenter.getOrder();
        if (cOrder != null) {
            if (!TextUtils.isEmpty(cOrder.employPhone)) {
                callPhone(cOrder.employPhone);
            }
        }
    }

    //分享
    @OnClick(R2.id.kj_btn3)
    void kj_btn3() {
        showBottomDialog();
    }

    //催单
    @OnClick(R2.id.kj_btn4)
    void kj_btn4() {
        mPresenter.reminderOrder(mOrderId);
    }

    //紧急电话
    @OnClick(R2.id.kj_btn5)
    void kj_btn5() {
        callPhone(App.getMyPreferences().getString("emergency phone", null));
    }

    /**
     * 拨打电话
     */
    private void callPhone(String phone) {
        if (TextUtils.isEmpty(phone))//判断电话号码是否为空，为空就会直接返回，不会报空指针错误
            return;
        // Dialling itself is handed to SysUtil with this activity as context.
        SysUtil.callPhone(ZCRunningActivity.this, phone);
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Injection must come first so that mOrderId and bookStatus hold the route extras before
        // findOne reads the id.
        ARouter.getInstance().inject(this);
        // Registers onMapReady as the callback; until it fires, eMap and overlayManager stay null.
        mMapView.getOnEMapReadyCallback(this);
        mPresenter.findOne(this, mOrderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zc_activity_running;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The map view needs each host lifecycle event forwarded to it. Pause and destroy are
        // passed on before super, while start, resume and low memory are passed on after.
        mMapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // The order is fetched again on every resume, so a status change made elsewhere (for
        // example a cancellation) refreshes the page or closes it through setOrderInfo.
        mPresenter.findOne(this, mOrderId);
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void updateMyLocation(double lat, double lng, float direction) {
        // Both updates are guarded because a location can arrive before onMapReady. The overlay
        // manager keeps the user position apart from the map's own location layer.
        if (overlayManager != null) {
            overlayManager.setMyLatLng(new ELatLng(lat, lng));
        }
        if (eMap != null) {
            ELocationData locationData = new ELocationData.Builder()
                    .direction(direction)
                    .latitude(lat)
                    .longitude(lng)
                    .build();
            eMap.setMyLocationData(locationData);
        }
    }

    @Override
    public void setOrderInfo(ZCOrder data) {
        // A null order closes the page without a message.
        if (data == null) {
            finish();
            return;
        }
        // A status outside 0..4, or an order flagged treatment, counts as finished: the page shows
        // a toast and closes. For example, status 5 or -1 exits here.
        if (data.status < 0 || data.status > 4 || data.treatment) {
            MToast.showToast(this, R.string.base_run_over);
            finish();
            return;
        }
        // Status 4 is the only one that shows trip figures and requests a share URL. For example,
        // runTime 12 renders as 行驶时间, a line break, then 12 分钟.
        if (data.status == 4) {
            mPresenter.getLineShareUrl(data.id);
            run_time.setText("行驶时间" + "\n" + data.runTime + " 分钟");
            run_money.setText("当前费用" + "\n" + data.realPay + " 元");
            run_mileage.setText("行驶里程" + "\n" + data.mileage + " Km");
            run_layout.setVisibility(View.VISIBLE);
        } else {
            run_layout.setVisibility(View.GONE);
        }
        setToolbar(toolbar, ZCUtil.getRunningTitle(data));
        // The shown time is the order's serverTime formatted to the minute.
        tvTime.setText(CommonUtil.dateFormat(data.serverTime, "yyyy-MM-dd HH:mm"));
        tvStart.setText(data.startAddress);
        tvTo.setText(data.endAddress);
        tvType.setText(data.carTypeName);

        // Statuses 0 and 1 hide the driver block. The booking block then depends on bookStatus
        // from the route and is shown only when it equals 1.
        if (data.status == 0 || data.status == 1) {//未接单时
            driverContainer.setVisibility(View.GONE);
            //是否预约
            if (bookStatus == 1) {
                yuyueLayout.setVisibility(View.VISIBLE);
            } else {
                yuyueLayout.setVisibility(View.GONE);
            }
        } else {
            // Statuses 2 to 4 show the driver details and always hide the booking block.
            driverContainer.setVisibility(View.VISIBLE);
            yuyueLayout.setVisibility(View.GONE);

            //显示司机头像
            Glide.with(ZCRunningActivity.this)
                    .load(data.employPhoto)
                    .placeholder(R.mipmap.default_head)
                    .dontAnimate()
                    .into(driverHead);

            // One builder serves both labels. The driver text reads label:Name, followed by (No)
            // only when employNo is non-empty.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(getString(R.string.zc_accept_driver));
            stringBuilder.append(":");
            stringBuilder.append(data.employName);
            if (!TextUtils.isEmpty(data.employNo)) {
                stringBuilder.append("(");
                stringBuilder.append(data.employNo);
                stringBuilder.append(")");
            }
            tvDriverInfo.setText(stringBuilder.toString());
            // Clearing the builder keeps the driver text out of the car text that is built next.
            stringBuilder.delete(0, stringBuilder.length());

            // The car text is 車辆信息: plus carNumber, with carTypeName in parentheses when present,
            // for example 车辆信息:ABC123(type).
            stringBuilder.append("车辆信息:");
            stringBuilder.append(data.carNumber);

            if (!TextUtils.isEmpty(data.carTypeName)) {
                stringBuilder.append("(");
                stringBuilder.append(data.carTypeName);
                stringBuilder.append(")");
            }
            carInfo.setText(stringBuilder.toString());
        }
    }

    @Override
    public void showDriverLocation(ELatLng point) {
        // Each call clears and rebuilds all markers, so repeated driver updates do not stack up.
        // Nothing is drawn until both the order and the overlay manager exist.
        ZCOrder cOrder = mPresenter.getOrder();
        if (cOrder != null) {
            if (overlayManager != null) {
                overlayManager.removeFromMap();
                overlayManager.addStart(cOrder.startLat, cOrder.startLng);
                //判断是否为0
                if (cOrder.endLat != 0 && cOrder.endLng != 0) {
                    // The end point is added only when both coordinates are non-zero, which treats
                    // 0 as unset; the start is always added.
                    overlayManager.addEnd(cOrder.endLat, cOrder.endLng);
                }
                // A driver marker needs a non-null point with both coordinates non-zero.
                if (point != null && point.latitude != 0 && point.longitude != 0) {
                    overlayManager.addDriver(ZCRunningActivity.this, point.latitude, point.longitude, R.mipmap.zc);
                }
                // zoomToSpan runs after addToMap so the camera fits every marker just added.
                overlayManager.addToMap();
                overlayManager.zoomToSpan();
            }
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
    public void shareLineResult(String shareUrl) {
        if (!TextUtils.isEmpty(shareUrl)) {
            // The returned path is appended to Config.djHost. An empty path leaves any earlier URL
            // in place.
            mShareUrl = Config.djHost + shareUrl;
        }
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(ZCRunningActivity.this, msg);
    }

    @Override
    public void onMapReady(EMap eMap) {
        // The UI flags are set on the view even when eMap turns out to be null.
        mMapView.setMyLocationEnabled(true)
                .setZoomControlsEnabled(false)
                .setMyLocationButtonEnabled(false)
                .setBuildingsEnabled(true)
                .setCompassEnabled(false)
                .setTiltGesturesEnabled(true)
                .setRotateGesturesEnabled(false);
        if (eMap == null) {
            LogUtil.e(TAG, "EMap is null !");
            return;
        }
        this.eMap = eMap;
        overlayManager = new RunningOverlayManager(eMap);
        SharedPreferences preferences = App.getMyPreferences();
        // The last stored position and heading are read back as floats, default to 0 when never
        // saved, and are widened to double for the builder.
        double lat = preferences.getFloat("lat", 0);
        double lng = preferences.getFloat("lng", 0);
        float direction = preferences.getFloat("direction", 0);
        ELocationData locationData = new ELocationData.Builder()
                .direction(direction)
                .latitude(lat)
                .longitude(lng)
                .build();
        this.eMap.setMyLocationData(locationData);
        // The camera moves to the stored position straight away, before any live location update
        // arrives.
        eMap.animateLatLng(lat, lng);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the QQ SDK deliver the share outcome to qqListener.
        Sharer.onActivityQQResult(requestCode, resultCode, data, qqListener);
    }
}
