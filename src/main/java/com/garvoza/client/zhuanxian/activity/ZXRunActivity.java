/*
 * Shows one running order, which this class passes on as order type 5. The order is loaded by
 * mOrderId through the presenter on create and again on every resume. The presenter calls back
 * setOrderInfo, showDriverLocation, updateMyLocation and shareLineResult to fill the screen.
 * setOrderInfo closes the screen for a null order, a status outside 0..4 or a treated order. For
 * status 4 it also requests a share URL, which share actions need before they work. The map
 * arrives later through onMapReady, and map updates that come earlier are skipped.
 */
package com.garvoza.client.zhuanxian.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.garvoza.client.lib.app.ActivityManager;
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
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.R2;
import com.garvoza.client.zhuanxian.contract.ZXRunningContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.model.ZXRunModel;
import com.garvoza.client.zhuanxian.presenter.ZXRunPresenter;
import com.garvoza.client.zhuanxian.utils.ZXUtil;
import com.garvoza.client.zhuanxian.view.ShareLineDialog;

@Route(path = "/zhuanxian/ZXRunActivity")
public class ZXRunActivity extends MVPActivity<ZXRunPresenter, ZXRunModel> implements ZXRunningContract.RView, EMapView.OnEMapReadyCallback {

    private static final String TAG = "ZXRunningActivity";

    /**
     * Filled by ARouter.inject in initOnCreate from the route's extras. It must be set before
     * findOne is first called, since every load, reminder, cancel and alarm action sends it.
     */
    @Autowired
    public long mOrderId;

    /**
     * Last order accepted by setOrderInfo and null until then, so toPrepay does nothing before the
     * first load. The other handlers read the presenter's order instead.
     */
    public ZXOrder mOrder;

    @BindView(R2.id.activity_running)
    View rootView;

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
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
     * Both this and overlayManager stay null until onMapReady receives a non-null map, so every
     * map callback checks them first.
     */
    private EMap eMap;
    private RunningOverlayManager overlayManager;

    @BindView(R2.id.toolbar_more)
    View more;
    @OnClick(R2.id.toolbar_more)
    void topMore() {
        // Uses the presenter's order rather than mOrder; if no order is loaded yet, the menu is
        // not shown at all.
        final ZXOrder order = mPresenter.getOrder();
        if (order == null){
            return;
        }
            // The menu is built from the order's status. The 5 is the same value this class passes
            // as order_type to the cancel and alarm screens.
            PopupMenu popupMenu = new PopupMenu(this, 5, order.status);
            popupMenu.setOnClickListener(new PopupMenu.OnMenuClickListener() {
                @Override
                public void setMenuOnClickListener(int type) {
                    SharedPreferences pref = App.getMyPreferences();
                    switch (type){
                        case PopupMenu.URGE:
                            mPresenter.reminderOrder(mOrderId);
                            break;
                        case PopupMenu.CANCEL:
                            ARouter.getInstance().build("/base/CancelOrderActivity")
                                    .withLong("order_id", mOrderId)
                                    .withInt("order_type", 5)
                                    .navigation();
                            break;
                        case PopupMenu.CALL:
                            // Hot line and emergency numbers come from shared preferences. If a
                            // key is absent, callPhone receives null and quietly does nothing.
                            callPhone(pref.getString("hot line phone",null));
                            break;
                        case PopupMenu.EMERENCY_PHONE:
                            callPhone(pref.getString("emergency phone", null));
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
     * Empty until shareLineResult gets a non-empty path, which is only requested for a status-4
     * order. Until then showBottomDialog shows a failure toast instead of sharing.
     */
    private String mShareUrl;
    private Sharer mSharer;
    private void showBottomDialog() {
        LogUtil.e(TAG, "mShareUrl:" + mShareUrl);
        if (TextUtils.isEmpty(mShareUrl)) {
            MToast.showToast(this, "行程尚未开始，分享失败！");
        } else {
            // The sharer and the dialog are each created once and reused. The share request is
            // built at click time, so it always uses the current mShareUrl.
            if (mSharer == null) {
                mSharer = new Sharer(this);
                mSharer.setQQShareListener(qqListener);
            }
            if (mShareLineDialog == null) {
                mShareLineDialog = new ShareLineDialog(this);
                mShareLineDialog.setOnShareClickListener(new ShareLineDialog.OnShareClickListener() {
                    @Override
                    public void onShareClick(int type) {
                        Sharer.ShareReq req = new Sharer.ShareReq()
                                .setTitle(getString(R.string.zx_my_line))
                                .setDescription(getString(R.string.zx_my_line) + mShareUrl)
                                .setShareUrl(mShareUrl);

                        switch (type) {
                            case ShareLineDialog.SHARE_QQ://qq
                                mSharer.share2QQ(ZXRunActivity.this, req);
                                break;
                            case ShareLineDialog.SHARE_WECHAT://微信
                                mSharer.share2Wechat(req);
                                break;
                            case ShareLineDialog.SHARE_SMS://短信
                                mSharer.share2Sms(ZXRunActivity.this, req);
                                break;
                        }
                    }
                });
            }
            mShareLineDialog.show();

        }
    }
    /**
     * Handles results from the QQ share path only; it is attached when the sharer is first
     * created.
     */
    private QQShareListener qqListener = new QQShareListener(){
        @Override
        public void onComplete(Object o) {
            MToast.showToast(ZXRunActivity.this, "分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            LogUtil.e(TAG, "code:" + uiError.errorCode + " , msg :" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
            MToast.showToast(ZXRunActivity.this, "分享失败");
        }
    };

    private ShareLineDialog mShareLineDialog;


    @BindView(R2.id.car_info)
    TextView tvCarInfo;


    @BindView(R2.id.prepay_btn)
    Button prePayBtn;
    @BindView(R2.id.people_num)
    TextView peopleNum;
    @OnClick(R2.id.prepay_btn)
    void toPrepay() {
        if (mOrder == null) {
            return;
        }
        // Opens the prepay screen only when the order has no prepay detail yet and that screen is
        // not already open, so repeated taps do not stack copies.
        if ((mOrder.prePayTypeDetail == null || mOrder.prePayTypeDetail.isEmpty()) && !ActivityManager.getInstance().existActivity("zhuanxian.activity.PrePayActivity")){
            // The order id travels as a query parameter of a URI route, e.g. mOrderId 42 gives
            // ...PrePayActivity?orderId=42.
            String url = "arouter://client.garvoza.com/zhuanxian/PrePayActivity?orderId=" + mOrderId;
            ARouter.getInstance().build(Uri.parse(url)).navigation();
        }

    }

    @OnClick({R2.id.driver_phone})
    void callDriverPhone(){
        ZXOrder order = mPresenter.getOrder();
        if (order != null && !TextUtils.isEmpty(order.employPhone)){
            callPhone(order.employPhone);
        }
    }

    private void callPhone(String phone) {
        // Null or empty numbers are ignored, so a missing preference or driver phone fails
        // silently.
        if (TextUtils.isEmpty(phone)) return;
        SysUtil.callPhone(this, phone);
    }

    @OnClick(R2.id.kj_btn1)
    void kj_btn1(){
        ARouter.getInstance().build("/base/AlarmActivity")
                .withLong("order_id", mOrderId)
                .withInt("order_type", 5)
                .navigation();
    }

    @OnClick(R2.id.kj_btn2)
    void kj_btn2(){
        // Behaves the same as callDriverPhone.
        ZXOrder order = mPresenter.getOrder();
        if (order != null && !TextUtils.isEmpty(order.employPhone)){
            callPhone(order.employPhone);
        }
    }
    @OnClick(R2.id.kj_btn3)
    void kj_btn3(){
        showBottomDialog();
    }

    @OnClick(R2.id.kj_btn4)
    void kj_btn4(){
        mPresenter.reminderOrder(mOrderId);
    }

    @OnClick(R2.id.kj_btn5)
    void kj_btn5(){
        SharedPreferences pref = App.getMyPreferences();
        callPhone(pref.getString("emergency phone", null));
    }


    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Injection must come before findOne, which reads mOrderId.
        ARouter.getInstance().inject(this);
        // Registers for the map-ready callback. Overlays and the location marker are only drawn
        // after onMapReady runs.
        mMapView.getOnEMapReadyCallback(this);
        mPresenter.findOne(this, mOrderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zx_activity_run;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle method forwards to the map view. onPause and onDestroy forward before
        // calling super; the others forward after it.
        mMapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Reloads on every resume, so status changes made on the cancel, prepay or alarm screens
        // show up. On first launch this runs right after the load in initOnCreate.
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
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void updateMyLocation(double lat, double lng, float direction) {
        // Each part is updated only if onMapReady has already supplied a map.
        if (overlayManager != null) {
            overlayManager.setMyLatLng(new ELatLng(lat, lng));
        }
        if (eMap != null) {
            ELocationData locData = new ELocationData.Builder()
                    .direction(direction)
                    .latitude(lat)
                    .longitude(lng)
                    .build();
            eMap.setMyLocationData(locData);
        }
    }

    @Override
    public void setOrderInfo(ZXOrder order) {
        if (order == null) {
            finish();
            return;
        }
        // Running statuses are 0 through 4. Anything else, or a treated order, shows the run-over
        // message and closes the screen. For example, status 5 closes it, while status 4 keeps it
        // open.
        if (order.status < 0 || order.status > 4 || order.treatment) {
            MToast.showToast(this, R.string.base_run_over);
            finish();
            return;
        }
        if (order.status == 4){
            //获取分享行程连接
            mPresenter.getLineShareUrl(order.orderId);
        }
        mOrder = order;
        setToolbar(toolbar, ZXUtil.getRunningTitle(order));
        tvTime.setText(CommonUtil.dateFormat(order.serverTime, "yyyy-MM-dd HH:mm"));
        tvStart.setText(order.startAddress);
        tvTo.setText(order.endAddress);
        tvType.setText(R.string.zx_zx);
        // A null peopleNumber shows the charter label. Otherwise the string is parsed as a float
        // and truncated, e.g. "3.0" shows "3 人".
        if (order.peopleNumber == null){
            peopleNum.setText("包车");
        }else {
            peopleNum.setText((int) Float.parseFloat(order.peopleNumber) + " 人");
        }

        // Statuses 0 and 1 hide the driver block. Statuses 2 to 4 show the photo, the driver's
        // name, the driver number in brackets when present, and the car plate.
        if (order.status == 0 || order.status == 1) {
            driverContainer.setVisibility(View.GONE);
        } else {
            driverContainer.setVisibility(View.VISIBLE);
            Glide.with(this).load(order.employPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(driverHead);
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.zx_accept_driver)).append("：").append(order.employName);
            if (!TextUtils.isEmpty(order.employNo)){
                sb.append("(").append(order.employNo).append(")");
            }
            tvDriverInfo.setText(sb.toString());
            tvCarInfo.setText(getString(R.string.zx_car_info) + "：" + order.carNumber);
        }
        // A non-empty prepay detail marks the order as prepaid: a white button with green text and
        // the paid amount. toPrepay then ignores taps. Otherwise the button is green with the
        // default prepay label.
        if (order.prePayTypeDetail != null && !order.prePayTypeDetail.isEmpty()){
            prePayBtn.setText("已支付" + String.valueOf(order.budgetPay) + "元预付款");
            prePayBtn.setBackgroundColor(Color.parseColor("#FFFFFF"));
            prePayBtn.setTextColor(Color.parseColor("#19AD1A"));
        }else {
            prePayBtn.setText(R.string.prepay_btn);
            prePayBtn.setBackgroundColor(Color.parseColor("#19AD1A"));
            prePayBtn.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public void showDriverLocation(ELatLng latLng) {
        ZXOrder order = mPresenter.getOrder();
        if (order == null) {
            return;
        }

        // Redraws all overlays from scratch on each call. It clears them, adds the start, and adds
        // the end only when both end coordinates are non-zero. It adds the driver only for a
        // non-null position with non-zero coordinates, then zooms to fit.
        if (overlayManager != null) {
            overlayManager.removeFromMap();
            overlayManager.addStart(order.startLat, order.startLng);
            if (order.endLat != 0 && order.endLng != 0) {
                overlayManager.addEnd(order.endLat, order.endLng);
            }
            if (latLng != null && latLng.latitude != 0 && latLng.longitude != 0) {
                overlayManager.addDriver(this, latLng.latitude, latLng.longitude, R.mipmap.zc);
            }
            overlayManager.addToMap();
            overlayManager.zoomToSpan();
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
    public void shareLineResult(String url) {
        if (!TextUtils.isEmpty(url)){
            // The returned path is appended to Config.djHost to form the full share URL. An empty
            // result keeps any earlier URL.
            mShareUrl = Config.djHost + url;
        }
    }

    @Override
    public void onMapReady(EMap eMap) {
        // These map UI settings are applied even when eMap is null; everything after the null
        // check needs the map.
        mMapView.setMyLocationEnabled(true)
                .setZoomControlsEnabled(false)
                .setMyLocationButtonEnabled(false)
                .setBuildingsEnabled(true)
                .setCompassEnabled(false)
                .setTiltGesturesEnabled(true)
                .setRotateGesturesEnabled(false);
        if (eMap == null) return;
        this.eMap = eMap;
        overlayManager = new RunningOverlayManager(this.eMap);
        SharedPreferences pref = App.getMyPreferences();
        // The starting position comes from the last saved lat, lng and direction in preferences,
        // stored as floats and widened. If they were never saved, the map centers on 0,0.
        double myLat = pref.getFloat("lat", 0);
        double myLng = pref.getFloat("lng", 0);
        float direction = pref.getFloat("direction", 0);
        ELocationData locData = new ELocationData.Builder()
                .direction(direction)
                .latitude(myLat)
                .longitude(myLng)
                .build();
        this.eMap.setMyLocationData(locData);
        eMap.animateLatLng(myLat, myLng);

    }
}
