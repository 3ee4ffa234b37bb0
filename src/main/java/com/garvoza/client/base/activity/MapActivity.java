/*
 * Hosts the home map screen: a map, one tab per configured business service, and a status panel,
 * with a business fragment swapped in by class name whenever a tab is chosen. On start-up,
 * initOnCreate sets the language, asks for location permission, builds the tabs and the first
 * fragment, and requests the map. onMapReady then centres the map on the stored position and asks
 * the presenter to reverse-geocode it and to check service for the stored city. Presenter
 * callbacks such as showNearDrivers update the driver markers and the panel state, filtered by the
 * service of the fragment held in mFragment. Activity results bring QR scans and payment outcomes
 * back to this screen.
 */
package com.garvoza.client.base.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.behavior.ActivityProxy;
import com.garvoza.client.base.behavior.PTBehavior;
import com.garvoza.client.base.behavior.PayBehavior;
import com.garvoza.client.base.behavior.SiteFragment;
import com.garvoza.client.base.contract.MapContract;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.EmService;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.entry.XMessage;
import com.garvoza.client.base.login.Login3Activity;
import com.garvoza.client.base.model.MapModel;
import com.garvoza.client.base.presenter.MapPresenter;
import com.garvoza.client.base.util.AppUtil;
import com.garvoza.client.base.util.DriverOverlayManager;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mapapi.map.ELocationData;
import com.garvoza.client.lib.mapapi.map.EMap;
import com.garvoza.client.lib.mapapi.map.EMapStatus;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MarqueeTextView;
import com.garvoza.client.lib.widget.MultiStateView;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapActivity extends MVPActivity<MapPresenter, MapModel>
        implements MapContract.MView, TabLayout.OnTabSelectedListener,
        MultiStateView.OnClickStateListener, EMapView.OnEMapReadyCallback, EMap.OnEMapStatusChangeListener {

    private static final String TAG = "MapActivity";
    /**
     * 地图缩放级别
     */
    private float DEFAULT_ZOOM_LEVEL = 13f;
    /**
     * 是否初始化为第一次需要缩放
     */
    private boolean canZoom = true;

    /**
     * Each name is used twice: getFragment loads the class by it, and since fragments are added
     * with their class name as tag, initBusiness passes the same string to findFragmentByTag to
     * find restored fragments. A name that differs from the real class name breaks both lookups.
     */
    private static final String DJFragmentName = "com.garvoza.client.daijia.fragment.MapDJ";
    private static final String ZCFragmentName = "com.garvoza.client.zhuanche.fragment.MapZC";
    private static final String PTFragmentName = "com.garvoza.client.paotui.fragment.MapPT";
    private static final String HYFragmentName = "com.garvoza.client.freight.fragment.MapHY";
    private static final String ZXFragmentName = "com.garvoza.client.zhuanxian.fragment.MapZX";
    private static final String GASFragmentName = "com.garvoza.client.gasstation.fragment.GasFragment";
    private static final String RentCarFragmentName = "com.garvoza.client.rentcar.fragmnet.MapRentCar";
    private static final String TitleFragmentName = "com.garvoza.client.base.fragment.MapTitle";

    @BindView(R2.id.map_view)
    EMapView mMapView;

    @BindView(R2.id.pointer)
    ImageView centerPointer;

    /**
     * 两次返回退出应用
     */
    private boolean isExit;

    /**
     * 标记，是否已经请求权限
     */
    private boolean isStart;

    @BindView(R2.id.top_tab_layout)
    TabLayout topTab;

    @BindView(R2.id.driver_number)
    TextView driverNumber;
    @BindView(R2.id.tv_app_name)
    TextView tvAppName;
    @BindView(R2.id.marquee_text_view)
    MarqueeTextView marqueeTextView;

    @BindView(R2.id.service_tip)
    TextView serviceTip;

    @BindView(R2.id.driver_info)
    MultiStateView driverInfo;

    @BindView(R2.id.root_view)
    View rootView;

    /**
     * Created in onMapReady and null before that. While it is null, showNearDrivers returns after
     * updating the panel and before touching markers.
     */
    private DriverOverlayManager overlayManager;

    /**
     * Opens the notice screen and hides the marquee only for a logged-in user; for a guest a tap
     * does nothing.
     */
    @OnClick(R2.id.marquee_text_view)
    void toMessage(){
       if(EMUtil.isLogin()) {
            ARouter.getInstance().build("/personal/NoticeActivity").navigation();
            marqueeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread for each posted XMessage while registered, from initOnCreate until
     * onDestroy. A null or empty message leaves the marquee as it was, so a hidden marquee
     * reappears only with new text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(XMessage text){
        if (text != null && !TextUtils.isEmpty(text.message)){
            marqueeTextView.setText(text.message);
           marqueeTextView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R2.id.btn_person)
    void toPerson(){
        if(EMUtil.isLogin()){
            ARouter.getInstance().build("/personal/PersonalCenterActivity").navigation();
        }else{
            Intent intent = new Intent(this,Login3Activity.class);
            startActivity(intent);
        }
    }

    /**
     * For a logged-in user, asks for the camera permission and, once it is granted, opens the
     * scanner for a result; a guest is sent to the login screen instead.
     */
    @OnClick(R2.id.btn_event_center)
  void toEventCenter(){
        if(EMUtil.isLogin()){
            // Request code 1 belongs to the camera permission. The scan result comes back with
            // SCAN_REQUEST_CODE.
            requestPermission(new PermissionUtil.PermissionCallBack() {
                @Override
                public void onGranted(int requestCode) {//允许
                    Intent intent=new Intent();
                    intent.setClass(MapActivity.this, CaptureActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, SCAN_REQUEST_CODE);

                }

                @Override
                public void onDenied(int requestCode) {//拒绝
                    EMUtil.handleDenied(MapActivity.this, rootView, R.string.tips2);
                }

                @Override
                public void showRationale(String[] permission, int requestCode) {
                    EMUtil.handleRationale(MapActivity.this, rootView, R.string.tips_camera, permission, requestCode);
                }
            }, 1, Manifest.permission.CAMERA);

        }
        else{
            Intent intent = new Intent(this,Login3Activity.class);
            startActivity(intent);
        }
    }

    /**
     * Fills the driver count and tip only for daijia, zhuanche and huoyun. Any other tag, even a
     * known one such as service_paotui (index 4), reaches the default branch and returns, leaving
     * the old text. Example: count 5 with service_zhuanche gives index 1, so the count view shows
     * 5, a line break and the liang_che unit, and the tip is shang_che.
     */
    @SuppressLint("SetTextI18n")
    private void setNumber(int count, String currentType) {
        if (TextUtils.isEmpty(currentType)) return;
        int index;
        switch (currentType) {
            case "service_daijia":
                index = 0;
                break;
            case "service_zhuanche":
                index = 1;
                break;
            case "service_huoyun":
                index = 2;
                break;
            case "service_zhuanxian":
                index = 3;
                break;
            case "service_paotui":
                index = 4;
                break;
            case "service_zuche":
                index = 5;
                break;
            default:
                index = -1;
                break;
        }
        String countUnit, tip;
        switch (index) {
            case 0:
                countUnit = getString(R.string.wei_si_fu);
                tip = getString(R.string.shang_che);
                break;
            case 1:
                countUnit = getString(R.string.liang_che);
                tip = getString(R.string.shang_che);
                break;
            case 2:
                countUnit = getString(R.string.liang_che);
                tip = getString(R.string.shang_huo);
                break;
            default:
                return;
        }
        driverNumber.setText(count + "\n" + countUnit);
        serviceTip.setText(tip);
    }

    /**
     * 加载语言
     */
    private void loadLanguage() {
        // 获取配置
        Resources resources = getResources();
        // 获取当前手机上的所有显示相关的配置
        DisplayMetrics dm = resources.getDisplayMetrics();
        // 获取对资源相关的配置
        Configuration config = resources.getConfiguration();

        // ===== 设置应用的语言 start ====
        // 获取选择的语言类别
        int language = App.getMyPreferences().getInt("user_choice_language", 1);
        // The stored choice defaults to 1. A value of 2 forces simplified Chinese, 3 the Taiwan
        // locale, and 1 or any other value the device default. Resources looked up afterwards,
        // such as later getString calls, follow the updated configuration.
        switch (language) {
            case 2:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 3:
                config.locale = Locale.TAIWAN;
                break;
            default:
                config.locale = Locale.getDefault();
                break;
        }
        // ==== 设置应用的语言 end ====
        resources.updateConfiguration(config, dm);
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        // isStart is set in all three callbacks, so any later call returns here at once. Only a
        // grant starts locating through the presenter.
        if (isStart) return;
        requestPermission(new PermissionUtil.PermissionCallBack() {
            @Override
            public void onGranted(int requestCode) {
                isStart = true;
                mPresenter.locateMe(MapActivity.this);
            }

            @Override
            public void onDenied(int requestCode) {
                EMUtil.handleDenied(MapActivity.this, rootView, R.string.tips2);
                isStart = true;
            }

            @Override
            public void showRationale(String[] permission, int requestCode) {
                EMUtil.handleRationale(MapActivity.this, rootView, R.string.tips_location, permission, requestCode);
                isStart = true;
            }
        }, 1, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    protected RxManager mRxManager = new RxManager();

    /**
     * A target_url extra is routed through ARouter during setup, so a launch carrying a deep link
     * opens that page on top of this one. The map callback is requested last, after initBusiness
     * has built the tabs and the first fragment.
     */
    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        loadLanguage(); // 加载语言
        checkPermission(); // 检查权限
        String targetUrl = getIntent().getStringExtra("target_url");
        if (!TextUtils.isEmpty(targetUrl)) {
            Uri uri = Uri.parse(targetUrl);
            ARouter.getInstance().build(uri).navigation();
        }
        // Paired with the unregister in onDestroy; receiveMessage gets events only between the
        // two.
        EventBus.getDefault().register(this);
        driverInfo.setOnClickStateListener(this);
        initBusiness(savedInstanceState);
        mMapView.getOnEMapReadyCallback(this);
        // A missing city reads as empty and keeps the app name unchanged. Only an exact match with
        // the given city name replaces the text.
        String city=App.getMyPreferences().getString("city","");
        if(city.equals("景德镇市")){
            tvAppName.setText("示例出行");
        }
    }

    /**
     * Forwards the restart only to a current fragment that implements ActivityProxy; the map view
     * gets no restart call.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mFragment instanceof ActivityProxy)
            ((ActivityProxy) mFragment).onRestart();
    }

    /**
     * The map view follows the activity lifecycle: each of these callbacks is passed on to
     * mMapView.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * On pause and destroy the map view is notified before super; on start, resume and stop it is
     * notified after super.
     */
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
        EventBus.getDefault().unregister(this);//解绑
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_map;
    }

    /**
     * Back goes to the current fragment first, and only when the fragment returns false does the
     * two-press exit run. Other keys return false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 对返回键进行处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFragment != null && mFragment.onKeyBack()) {
                return true;// fragment处理返回键事件
            }
            exitBy2Click();
            return true;
        }
        return false;
    }

    /**
     * {@link Fragment} should not get Presenter from others
     */
    public MapPresenter getActivityPresenter() {
        return mPresenter;
    }

    /**
     * 通过点击两次关闭应用，防止误触
     * <ol>
     * <li>点击一次将标志位变为true</li>
     * <li>两秒后重置标志位</li>
     * </ol>
     */
    private void exitBy2Click() {
        /* 如果标志位为真，则直接关闭APP */
        if (isExit) {
            // Finishes the activity and then ends the whole process on the second press.
            finish();
            System.exit(0);
        } else {
            // A new Timer thread clears the flag after 2000 ms, so only a second back press within
            // two seconds exits. The flag is written from that timer thread, not the main thread.
            isExit = true;
            MToast.showToast(this, R.string.exit);
            /* 两秒后重置标志位 */
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        }
    }

    /**
     * The fragment now shown in fl_content. It stays null until initBusiness finds a fragment for
     * the first service tag. The back key, restart, status filtering and activity results all
     * consult it.
     */
    private BaseFragment mFragment;

    /**
     * Fragment切换方法
     */
    private void switchFragment(BaseFragment fragment) {
        // Both fragments must be non-null. The old one is hidden rather than removed, so each
        // business keeps its state, and a new one is added with its class name as tag for later
        // restore lookups. If mFragment is null, because the first service had no known tag, every
        // switch only logs.
        if (fragment != null && mFragment != null) {// 不允许添加方式存在
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (fragment.isAdded()) {
                transaction.hide(mFragment).show(fragment);
            } else {
                transaction.hide(mFragment).add(R.id.fl_content, fragment, fragment.getClass().getName());
            }
            transaction.commit();
            mFragment = fragment;
        } else {
            LogUtil.e(TAG, "fragment is null,can't switch fragment!");
        }
    }

    /**
     * One lazily created fragment per business. Each is filled either from restored fragments in
     * initBusiness or by getFragment on first use, and is then reused for the life of the
     * activity.
     */
    private BaseFragment mapDJ, mapZC, mapPT, mapHY, mapZX, mapGas, mapRentCar, mapTitle;

    private void initBusiness(Bundle savedInstanceState) {
        List<EmService> services = EMUtil.getServices(this);
        String indexPage = App.getMyPreferences().getString("cfgIndexPage", null);

        // An unset or empty first-page setting falls back to zhuanxian.
        if (indexPage == null || indexPage.equals("")) {
            indexPage = "zhuanxian";
        }
        // With no services, the tabs stay empty and no fragment or tab listener is set.
        if (services == null || services.isEmpty()) {
            LogUtil.e(TAG, "sorry, no any business");
            return;
        }

        // A single service needs no tab strip.
        if (services.size() == 1) topTab.setVisibility(View.GONE);

        int i = 0; // 当前tab的索引
        int j = 0; // 记录需要默认选中的tab
        for (EmService service : services) {
            TabLayout.Tab tab = topTab.newTab().setText(service.serviceName);
            tab.setTag(service.serviceTag); // 设置tab的tag,用于切换时判断业务名称
            topTab.addTab(tab);
            // The match is a substring test and the loop does not stop at the first hit, so the
            // last matching tag wins. Example: tags service_daijia and service_zhuanxian with
            // indexPage zhuanxian give j = 1.
            if (service.serviceTag.indexOf(indexPage) >= 0) {
                j = i;
            }
            i++;
        }
        // After recreation the fragment manager already holds the old fragments. They are looked
        // up by class-name tag and all hidden, so only the one chosen below becomes visible.
        if (null != savedInstanceState) {
            FragmentManager manager = getSupportFragmentManager();
            mapDJ = (BaseFragment) manager.findFragmentByTag(DJFragmentName);
            mapZC = (BaseFragment) manager.findFragmentByTag(ZCFragmentName);
            mapPT = (BaseFragment) manager.findFragmentByTag(PTFragmentName);
            mapHY = (BaseFragment) manager.findFragmentByTag(HYFragmentName);
            mapZX = (BaseFragment) manager.findFragmentByTag(ZXFragmentName);
            mapRentCar = (BaseFragment) manager.findFragmentByTag(RentCarFragmentName);
            mapGas = (BaseFragment) manager.findFragmentByTag(GASFragmentName);
            mapTitle = (BaseFragment) manager.findFragmentByTag(TitleFragmentName);
            FragmentTransaction transaction = manager.beginTransaction();
            BaseFragment[] fragments = {
                    mapDJ, mapZC, mapPT, mapHY,
                    mapZX, mapRentCar, mapGas, mapTitle
            };
            for (BaseFragment fragment : fragments) {
                if (null != fragment) transaction.hide(fragment);
            }
            transaction.commit();
        }
        // Only the first service decides the fragment shown at once; a tag not listed below leaves
        // mFragment null.
        String serviceTag = services.get(0).serviceTag; // 在用户没有设置首屏业务时，显示第一个业务
        switch (serviceTag) {
            case "service_daijia":
                if (null == mapDJ) mapDJ = getFragment(DJFragmentName);
                mFragment = mapDJ;
                break;
            case "service_zhuanche":
                if (null == mapZC) mapZC = getFragment(ZCFragmentName);
                mFragment = mapZC;
                break;
            case "service_paotui":
                if (null == mapPT) mapPT = getFragment(PTFragmentName);
                mFragment = mapPT;
                break;
            case "service_huoyun":
                if (null == mapHY) mapHY = getFragment(HYFragmentName);
                mFragment = mapHY;
                break;
            case "service_zhuanxian":
                if (null == mapZX) mapZX = getFragment(ZXFragmentName);
                mFragment = mapZX;
                break;
            case "service_zuche":
                if (null == mapRentCar) mapRentCar = getFragment(RentCarFragmentName);
                mFragment = mapRentCar;
                break;
            case "service_gas_station":
                if (null == mapGas) mapGas = getFragment(GASFragmentName);
                mFragment = mapGas;
                break;
            case "service_custom_title":
                if (null == mapTitle) mapTitle = getFragment(TitleFragmentName);
                mFragment = mapTitle;
                break;
        }
        showFirstFragment(mFragment);
        // The listener is attached only after TabLayout has added the tabs and auto-selected the
        // first one, so building the tabs never fires onTabSelected. select(j) then switches to
        // the configured tab. If j is 0 that tab is already selected, so only onTabReselected runs
        // and the first fragment stays.
        topTab.clearOnTabSelectedListeners();
        topTab.addOnTabSelectedListener(this);
        topTab.getTabAt(j).select(); // 将配置的首页设置为默认显示页面
    }

    /**
     * Unlike switchFragment, this works while mFragment is null and adds without hiding, since
     * nothing is shown yet. In the restored case mFragment already equals this fragment, because
     * initBusiness assigns it first. The panel is reset to status 10002 either way.
     */
    private void showFirstFragment(BaseFragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (fragment.isAdded()) {
                transaction.hide(mFragment).show(fragment);
            } else {
                transaction.add(R.id.fl_content, fragment, fragment.getClass().getName());
            }
            transaction.commit();
            mFragment = fragment;
        } else {
            LogUtil.e(TAG, "sorry,first fragment is null");
        }
        setWindowStatus(10002);
    }

    /**
     * Maps the current fragment's class back to its service tag, so it must stay in step with the
     * tab tags. The gas-station fragment and any unknown class give null.
     */
    private String currentType() {
        if (null == mFragment) return null;
        String name = mFragment.getClass().getName();
        String serviceTag = null;
        if (TextUtils.equals(name, DJFragmentName)) {
            serviceTag = "service_daijia";
        } else if (TextUtils.equals(name, HYFragmentName)) {
            serviceTag = "service_huoyun";
        } else if (TextUtils.equals(name, PTFragmentName)) {
            serviceTag = "service_paotui";
        } else if (TextUtils.equals(name, TitleFragmentName)) {
            serviceTag = "service_custom_title";
        } else if (TextUtils.equals(name, ZCFragmentName)) {
            serviceTag = "service_zhuanche";
        } else if (TextUtils.equals(name, ZXFragmentName)) {
            serviceTag = "service_zhuanxian";
        } else if (TextUtils.equals(name, RentCarFragmentName)) {
            serviceTag = "service_zuche";
        } else {
            serviceTag = null;
        }
        return serviceTag;
    }

    /**
     * A non-zero valid shows a dialog that cannot be cancelled, so only its close button dismisses
     * it; zero shows nothing.
     */
    @Override
    public void checkIfService(int valid) {
        if(valid!=0){
            // 弹窗提示
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            View view = View.inflate(this, R.layout.dialog_open_tip, null);
            ImageView iv_close = (ImageView) view.findViewById(R.id.btn_close);
            dialog.setView(view);
            final AlertDialog alertDialog = dialog.create();
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
            // The window is sized after show(): 280 dp wide, converted to pixels by AppUtil, with
            // the height wrapping its content.
            WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
            params.width = AppUtil.dp2px(this, 280);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.getWindow().setAttributes(params);

        }
    }

    /**
     * A latitude or longitude of 0 is treated as no address and puts the panel in state 10004.
     * Otherwise only a SiteFragment receives the site; other fragments ignore it.
     */
    @Override
    public void showStartAddress(Site startSite) {
        if (startSite == null ||
                startSite.latitude == 0.0d ||
                startSite.longitude == 0) {
            setWindowStatus(10004);
        } else if (null != mFragment && mFragment instanceof SiteFragment) {
            SiteFragment siteFragment = (SiteFragment) mFragment;
            siteFragment.showStartAddress(startSite);
        }

    }

    @Override
    public void showNearDrivers(List<Driver> drivers, String type) {

        // Results for a type other than the current fragment's service are dropped, since a
        // request may finish after the user has switched tabs. currentType() is null for the gas
        // fragment, so its results are dropped unless type is null too.
        if (!TextUtils.equals(currentType(), type)) return; // 过滤：用户在不同的业务间切换后的线程回调

        Site startSite = mPresenter.getStartSite(); // 获取上车地点
        // Panel states: a null list gives 10004 and an empty list 10005, whose click dials the
        // hotline in onClickState. A non-empty list gives 10001 with the count. service_paotui
        // always gives 10006 with its own view, even when the list is empty.
        if (drivers == null) {
            setWindowStatus(10004);
        } else {
            if (!"service_paotui".equals(type)) {
                if (drivers.isEmpty()) {
                    setWindowStatus(10005);
                } else {
                    setWindowStatus(10001);
                    setNumber(drivers.size(), currentType());
                }
            } else {
                setWindowStatus(10006);
                setPTWindow(startSite, drivers);
            }
        }

        // Markers are redrawn from scratch on each result; with no drivers the map only resets to
        // the default zoom.
        if (overlayManager == null) return;
        overlayManager.removeFromMap();
        overlayManager.setType(type);
        //设置中心图标
        if (startSite != null) {
            overlayManager.setCentLatLng(new ELatLng(startSite.latitude, startSite.longitude));
        }
        if (drivers == null || drivers.isEmpty()) {
            if (eMap != null) eMap.setZoomTo(DEFAULT_ZOOM_LEVEL);
        } else {
            overlayManager.setDrivers(drivers);
            overlayManager.addToMap();
        }
        // canZoom is re-armed on every tab selection, so the camera fits the markers only on the
        // first result after a tab change, not on every refresh.
        if (canZoom) {
            canZoom = false;
            overlayManager.zoomToSpan();
        }

    }

    /**
     * 跑腿业务，显示指定距离内的司机数
     */
    private void setPTWindow(Site startSite, List<Driver> drivers) {
        // The values go into the view registered for state 10006. With no start site or no such
        // view nothing changes, and a null list shows 0.
        View view = driverInfo.getView(10006);
        if (startSite != null && view != null) {
            TextView tvStartSite = (TextView) view.findViewById(R.id.pt_start);
            TextView tvDriverCount = (TextView) view.findViewById(R.id.driver_no);
            tvStartSite.setText(startSite.name);
            tvDriverCount.setText(String.valueOf(drivers == null ? 0 : drivers.size()));
        }

    }

    /**
     * The camera is animated twice: once inside updateMapStatus, only when both coordinates are
     * non-zero, and then again below without that check.
     */
    @Override
    public void updateMyLocation(double lat, double lng, float dir) {
        if (eMap != null) {
            ELocationData locData = new ELocationData.Builder()
                    .direction(dir)
                    .latitude(lat)
                    .longitude(lng)
                    .build();
            eMap.setMyLocationData(locData);
            updateMapStatus(lat, lng);
            eMap.animateLatLngZoom(lat, lng, DEFAULT_ZOOM_LEVEL);
        }
    }

    @Override
    public void updateMapStatus(double lat, double lng) {
        // A zero latitude or longitude is read as having no fix and is ignored; nothing happens
        // before the map is ready.
        if (eMap != null && lat != 0 && lng != 0) {
            eMap.animateLatLngZoom(lat, lng, DEFAULT_ZOOM_LEVEL);
        }
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void setWindowStatus(int status) {
        driverInfo.setStatus(status);
    }

    /**
     * Each selection clears the markers and re-arms the one-time fit in showNearDrivers. Zhuanxian
     * and rental hide the panel; every other branch leaves it visible, and it is reset to 10002 at
     * the end.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        String type = (String) tab.getTag();
        if (TextUtils.isEmpty(type)) return;
        driverInfo.setVisibility(View.VISIBLE);
        if (overlayManager != null) overlayManager.removeFromMap();
        canZoom = true;
        int i;
        switch (type) {
            case "service_daijia":
                i = 0;
                break;
            case "service_zhuanche":
                i = 1;
                break;
            case "service_huoyun":
                i = 2;
                break;
            case "service_zhuanxian":
                i = 3;
                break;
            case "service_paotui":
                i = 4;
                break;
            case "service_zuche":
                i = 5;
                break;
            case "service_gas_station":
                i = 6;
                break;
            case "service_custom_title":
                i = 7;
                break;
            case "service_jnglsc":
                i = 8;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
                if (null == mapDJ) mapDJ = getFragment(DJFragmentName);
                switchFragment(mapDJ);
                break;
            case 1:
                if (null == mapZC) mapZC = getFragment(ZCFragmentName);
                switchFragment(mapZC);
                break;
            case 2:
                if (null == mapHY) mapHY = getFragment(HYFragmentName);
                switchFragment(mapHY);
                break;
            case 3:
                if (null == mapZX) mapZX = getFragment(ZXFragmentName);
                switchFragment(mapZX);
                driverInfo.setVisibility(View.INVISIBLE);
                break;
            case 4:
                if (null == mapPT) mapPT = getFragment(PTFragmentName);
                switchFragment(mapPT);
                break;
            case 5:
                if (null == mapRentCar) mapRentCar = getFragment(RentCarFragmentName);
                switchFragment(mapRentCar);
                driverInfo.setVisibility(View.INVISIBLE);
                if (eMap != null) eMap.setZoomTo(DEFAULT_ZOOM_LEVEL);
                break;
            case 6:
                if (null == mapGas) mapGas = getFragment(GASFragmentName);
                switchFragment(mapGas);
                break;
            case 7:
                if (null == mapTitle) mapTitle = getFragment(TitleFragmentName);
                switchFragment(mapTitle);
                break;
            // jnglsc has no fragment. It opens a separate screen and moves the selection to the
            // tab at getTabCount() - 2, which fires onTabSelected again for that tab; with 5 tabs,
            // index 3 is selected. A guest is sent to login, and the jnglsc tab stays selected
            // while the old fragment remains shown.
            case 8:
                if (EMUtil.isLogin()) {
                    ARouter.getInstance().build("/base/GlscActivity").navigation();
                    topTab.getTabAt(topTab.getTabCount() - 2).select();
                }else{
                    Intent intent = new Intent(this,Login3Activity.class);
                    startActivity(intent);
                }
                break;
        }
        if (driverInfo.getVisibility() == View.VISIBLE) {
            setWindowStatus(10002);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Flags match panel states. 10005 (no drivers) dials the hotline number stored in preferences,
     * and 10006 (paotui) asks a PTBehavior fragment to pick a start site. Other flags do nothing.
     */
    @Override
    public void onClickState(int flag, View v) {
        switch (flag) {
            case 10005:
                String phone = App.getMyPreferences().getString("hot line phone", null);
                SysUtil.callPhone(this, phone);
                break;
            case 10006:
                if (null == mFragment || !(mFragment instanceof PTBehavior)) {
                    return;
                }
                ((PTBehavior) mFragment).choiceStartSite();
                break;
        }
    }

    /**
     * Null until onMapReady delivers a map; methods that can run earlier check it before use.
     */
    private EMap eMap;

    /**
     * The view settings are applied before the null check, so they are set even when no map
     * arrives. With a null map, no overlay manager or status listener is set.
     */
    @Override
    public void onMapReady(EMap eMap) {
        // 开启定位图层
        mMapView.setMyLocationEnabled(true)
                // 关闭缩放控件
                .setZoomControlsEnabled(false)
                // 关闭定位按钮
                .setMyLocationButtonEnabled(false)
                // 开启3D建筑物效果
                .setBuildingsEnabled(true)
                // 关闭指南针
                .setCompassEnabled(false)
                // 开启倾斜手势
                .setTiltGesturesEnabled(true)
                // 关闭旋转手势
                .setRotateGesturesEnabled(false);

        if (eMap == null) {
            LogUtil.e(TAG, "EMap is null !");
            return;
        }
        this.eMap = eMap;
        overlayManager = new DriverOverlayManager(eMap, this);
        eMap.setOnMapStatusChangeListener(this);
        SharedPreferences mySP = App.getMyPreferences();
        // The coordinates are stored as floats and widened to double. With nothing saved both are
        // 0, and the camera goes to 0, 0 at the default zoom.
        double lat = mySP.getFloat("lat", 0); // 从SP中获取lat
        double lng = mySP.getFloat("lng", 0); // 从SP中获取lng
        float dir = mySP.getFloat("direction", 0);
        // 构造定位数据(方向，纬度，经度)
        ELocationData data = new ELocationData.Builder()
                .direction(dir).latitude(lat).longitude(lng).build();
        // 设置定位数据
        this.eMap.setMyLocationData(data);
        // 以我的位置为中心点，展示地图
        eMap.animateLatLngZoom(lat, lng, DEFAULT_ZOOM_LEVEL);
        // The two literals are equal, so the reverse geocode always starts here.
        if (TextUtils.equals("this_is_baidu_mapview", "this_is_baidu_mapview")) {
            mPresenter.startReverseGeoCode(lat, lng); // 发起地址反地理编码
        }
        /*firstly to verify open which service*/
        String city=mySP.getString("city","city");
        mPresenter.queryIfService(city);
    }

    @Override
    public void onMapStatusChangeStart(EMapStatus mapStatus) {
        // This listener is registered only in onMapReady after eMap is assigned, so eMap is set
        // whenever this runs.
        eMap.hideInfoWindow();
    }

    @Override
    public void onMapStatusChange(EMapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(EMapStatus status) {
        // 地图状态改变结束
        EMUtil.lcAnimation(centerPointer);
        // isLimitGeo lets the presenter skip exactly one geocode: the first finished change after
        // the flag is set clears it and returns. When offline, a toast is shown and the panel goes
        // to 10004 instead.
        if (mPresenter.isLimitGeo) {
            mPresenter.isLimitGeo = false;
            return;
        }
        if (SysUtil.isNetworkConnected(this)) {
            // LatLng转换成地址
            double lat = status.target.latitude;
            double lng = status.target.longitude;
            mPresenter.startReverseGeoCode(lat, lng);
        } else {
            MToast.showToast(this, R.string.net_error);
            setWindowStatus(10004);
        }
    }

    /**
     * 动态加载页面
     */
    private BaseFragment getFragment(String className) {
        // The class needs a public no-argument constructor. A missing class or a failed
        // construction is printed and null is returned, which switchFragment and showFirstFragment
        // then log.
        if (TextUtils.isEmpty(className)) return null;
        BaseFragment fragment = null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends BaseFragment> clazz = (Class<? extends BaseFragment>) Class.forName(className);
            fragment = clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * Request code for the scanner launched from toEventCenter.
     */
    private static final int SCAN_REQUEST_CODE = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK returns before both the scan handling and the payment
        // handling.
        switch (resultCode){
            case RESULT_OK:break;
                default:return;
        }
        switch (requestCode) {
            //处理扫描结果
            case SCAN_REQUEST_CODE:
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("result");
                // Collapsing double slashes first stops the scheme separator from producing an
                // empty segment. A value made of a scheme, a double slash, the host, ewm, zccar
                // and 123 splits into five parts, with the host at index 1 and 123 at index 4.
                String scanResultOK = scanResult.replaceAll("//","/");
                String[] ewmreturn = scanResultOK.split("/");
                // A scan is accepted only when segment 1 is the expected host and segment 2 is
                // "ewm" and segment 4 is a number. Segment 3 selects the order type and segment 4 is read as the car id.
                if(ewmreturn.length > 4 && ewmreturn[1].equals("qr.example")&&ewmreturn[2].equals("ewm")&&ewmreturn[4].matches("\\d{1,9}")){ //ewm 二维码
                    Toast.makeText(MapActivity.this, "正在识别", Toast.LENGTH_LONG).show();
                    Integer ewmCarId=0;
                    // At most nine digits are accepted, up to 999,999,999, which fits in an int,
                    // so valueOf cannot overflow. Any type at index 3 other than the two below
                    // shows only the toast.
                    switch (ewmreturn[3]){
                        case "zccar"://专车扫码
                            //取出id
                            Log.e("ewmScan","开始专车扫码下单");
                            ewmCarId=Integer.valueOf(ewmreturn[4]);
                            Log.e("ewmScan",ewmCarId.toString());
                            if (EMUtil.isLogin()){
                                // zccar passes the current start site and a reservation type with
                                // start_off_time set to -1; zxcar below passes only the car id.
                                ARouter.getInstance().build("/zhuanche/ZhuanCheActivity")
                                        .withString("inType", "ewmzccar")
                                        .withInt("carId",ewmCarId)
                                        .withParcelable("start_site", mPresenter.getStartSite())
                                        .withString("type_tag", "yuyue")
                                        .withLong("start_off_time", -1)
                                        .navigation();
                            }else{
                                Intent intent = new Intent(this,Login3Activity.class);
                                startActivity(intent);
                            }
                            break;
                        case "zxcar"://城际扫码
                            Log.e("ewmScan","开始城际扫码下单");
                            ewmCarId=Integer.valueOf(ewmreturn[4]);
                            Log.e("ewmScan",ewmCarId.toString());
                            if (EMUtil.isLogin()){
                                ARouter.getInstance().build("/zhuanxian/ZhuanXianActivity")
                                        .withString("inType", "ewmzxcar")
                                        .withInt("carId",ewmCarId)
                                        .navigation();
                            }else{
                                Intent intent = new Intent(this,Login3Activity.class);
                                startActivity(intent);
                            }
                            break;
                    }
                }else{
                    Toast.makeText(MapActivity.this, "无效指令", Toast.LENGTH_LONG).show();
                }
                break;
        }
        // This runs for every OK result, scan results included, whenever the current fragment
        // handles payments. Extras choose the path: with extras, pay_result goes to
        // handleUnionPayResult; without them, the result string goes to handleBestPayResult.
        if (mFragment != null && mFragment instanceof PayBehavior) {
            if (data.getExtras() != null) {
                String payResult = data.getExtras().getString("pay_result"); // 银联支付回调
                ((PayBehavior) mFragment).handleUnionPayResult(payResult);
            } else {
                String result = data.getStringExtra("result"); // 翼支付回调
                ((PayBehavior) mFragment).handleBestPayResult(result);
            }
        }
    }



}
