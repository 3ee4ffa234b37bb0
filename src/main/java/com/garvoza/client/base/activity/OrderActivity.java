/*
 * Shows the user's orders split by business service, one fragment per service, hosted in the
 * fl_content container with an optional tab bar to switch between them. initViews reads the
 * service list from EMUtil and picks a start service from the intent flag or the first service. It
 * then creates that service's fragment by reflection from a fixed class name. The seven fragment
 * fields cache instances so a fragment is only created when its field is still null, and mFragment
 * holds the one currently shown so show/hide transactions know what to hide. When the activity
 * restarts from the background, the visible fragment is asked to reload its orders if it supports
 * that.
 */
package com.garvoza.client.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.behavior.OrdersBehavior;
import com.garvoza.client.base.entry.EmService;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.NotificaionUtils;
import com.garvoza.client.lib.utils.LogUtil;

import java.util.List;

/**
 * 订单
 */
@Route(path = "/base/OrderActivity")
public class OrderActivity extends GeneralActivity {

    private final static String TAG = "OrderActivity";

    /**
     * Fully qualified fragment class names. getFragment instantiates them by reflection, and each
     * fragment is added with its own class name as tag, so the same strings find the restored
     * instances after recreation.
     */
    private final static String DJFragmentName    = "com.garvoza.client.daijia.fragment.OrderDJFragment";
    private final static String HYFragmentName    = "com.garvoza.client.freight.fragment.OrderHYFragment";
    private final static String PTFragmentName    = "com.garvoza.client.paotui.fragment.OrderPTFragment";
    private final static String ZCFragmentName    = "com.garvoza.client.zhuanche.fragment.OrderZCFragment";
    private final static String ZXFragmentName    = "com.garvoza.client.zhuanxian.fragment.OrderZXFragment";
    private final static String RentFragmentName  = "com.garvoza.client.rentcar.fragmnet.RentOrderManage";
    private final static String GasFragmentName   = "com.garvoza.client.gasstation.fragment.GasOrderFragment";

    @BindView(R2.id.toolbar)        Toolbar     toolbar;
    @BindView(R2.id.top_tab)        TabLayout   topTab;

    /**
     * Cached fragment per service; null until first needed or found again in the FragmentManager
     * after state restore.
     */
    private BaseFragment djFragment;
    private BaseFragment hyFragment;
    private BaseFragment ptFragment;
    private BaseFragment zcFragment;
    private BaseFragment zxFragment;
    private BaseFragment rentFragment;
    private BaseFragment gasFragment;

    /**
     * Fragment currently shown in fl_content; it is the one hidden on the next switch and the one
     * refreshed in onRestart.
     */
    private BaseFragment mFragment;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.my_order));
        initViews(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refresh only if the visible fragment implements OrdersBehavior; other fragments keep
        // what they last loaded.
        if (mFragment != null && mFragment instanceof OrdersBehavior) {
            ((OrdersBehavior) mFragment).refreshOrders();
        }
    }

    @Override
    protected void onDestroy() {
        NotificaionUtils.cancel(this, 98);
        super.onDestroy();
    }

    private void initViews(Bundle savedInstanceState) {
        List<EmService> services = EMUtil.getOrderServices(this);
        // Without any order service there is nothing to show: no fragment is added and the tab bar
        // is left as laid out.
        if (services == null || services.isEmpty()) {
            LogUtil.e(TAG, "sorry, no any business");
            return;
        }

        // Service tag the caller wants opened first, e.g. "service_paotui"; may be absent.
        String flag = getIntent().getStringExtra("this_is_service_flag");
        // After recreation the FragmentManager has already re-added the old fragments, so they are
        // looked up by tag instead of being created again, which would stack duplicates in
        // fl_content.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            djFragment = (BaseFragment) fm.findFragmentByTag(DJFragmentName);
            hyFragment = (BaseFragment) fm.findFragmentByTag(HYFragmentName);
            ptFragment = (BaseFragment) fm.findFragmentByTag(PTFragmentName);
            zcFragment = (BaseFragment) fm.findFragmentByTag(ZCFragmentName);
            zxFragment = (BaseFragment) fm.findFragmentByTag(ZXFragmentName);
            rentFragment = (BaseFragment) fm.findFragmentByTag(RentFragmentName);
            gasFragment = (BaseFragment) fm.findFragmentByTag(GasFragmentName);

            // Hide every restored fragment first; the one chosen below is shown again through
            // showFirstFragment.
            FragmentTransaction fs = fm.beginTransaction();
            BaseFragment[] fragments = {djFragment, zcFragment, ptFragment, hyFragment, zxFragment, rentFragment, gasFragment};
            for (BaseFragment fragment : fragments) {
                if (fragment != null) {
                    fs.hide(fragment);
                }
            }
            fs.commit();
            // On restore the intent flag is ignored and the first service becomes the start page.
            flag = services.get(0).serviceTag;
        }

        // A missing or empty flag also falls back to the first service's tag.
        if (TextUtils.isEmpty(flag)) {
            flag = services.get(0).serviceTag;
        }

        // Maps the tag to its fragment, creating it only if it was neither cached nor restored. A
        // tag matching no case leaves mFragment as it was (null on a fresh start), and
        // showFirstFragment then only logs.
        switch (flag) {
            case "service_daijia":
                if (djFragment == null) {
                    djFragment = getFragment(DJFragmentName);
                }
                mFragment = djFragment;
                break;
            case "service_huoyun":
                if (hyFragment == null) {
                    hyFragment = getFragment(HYFragmentName);
                }
                mFragment = hyFragment;
                break;
            case "service_paotui":
                if (ptFragment == null) {
                    ptFragment = getFragment(PTFragmentName);
                }
                mFragment = ptFragment;
                break;
            case "service_zhuanche":
                if (zcFragment == null) {
                    zcFragment = getFragment(ZCFragmentName);
                }
                mFragment = zcFragment;
                break;
            case "service_zhuanxian":
                if (zxFragment == null) {
                    zxFragment = getFragment(ZXFragmentName);
                }
                mFragment = zxFragment;
                break;
            case "service_zuche":
                if (rentFragment == null) {
                    rentFragment = getFragment(RentFragmentName);
                }
                mFragment = rentFragment;
                break;
            case "service_gas_station":
                if (gasFragment == null) {
                    gasFragment = getFragment(GasFragmentName);
                }
                mFragment = gasFragment;
                break;
        }
        showFirstFragment(mFragment);

        // A single service needs no tabs, so the bar is hidden and no listener is set.
        if (services.size() <= 1) {
            topTab.setVisibility(View.GONE);
        } else {
            TabLayout.Tab targetTab = null;
            for (EmService service : services) {
                // Services tagged service_jnglsc get no tab, even though they count toward the
                // size check above.
                if (TextUtils.equals(service.serviceTag, "service_jnglsc")) {
                    continue;
                }
                TabLayout.Tab tab = topTab.newTab().setText(service.serviceName);
                tab.setTag(service.serviceTag);
                // Remember the tab matching the start flag so the tab bar agrees with the fragment
                // already shown.
                if (TextUtils.equals(service.serviceTag, flag)) {
                    targetTab = tab;
                }
                topTab.addTab(tab);
            }
            // Selection happens before the listener is registered, so it does not fire
            // onTabSelected and switch to the fragment that is already visible. If no tab matches,
            // TabLayout keeps the first added tab selected.
            if (targetTab != null) {
                targetTab.select();
            }
            // Drop any listener left from an earlier call so a tab change triggers only one
            // switch.
            topTab.clearOnTabSelectedListeners();
            topTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tags are the service tags set when building the tabs; an empty one is
                    // ignored, and an unknown one matches no case and leaves the current fragment
                    // in place.
                    String tag = (String) tab.getTag();
                    LogUtil.d(TAG, "tab tag --> " + tag);
                    if (TextUtils.isEmpty(tag)) return;
                    switch (tag) {
                        case "service_zuche":
                            if (rentFragment == null) {
                                rentFragment = getFragment(RentFragmentName);
                            }
                            switchFragment(rentFragment);
                            break;
                        case "service_daijia":
                            if (djFragment == null) {
                                djFragment = getFragment(DJFragmentName);
                            }
                            switchFragment(djFragment);
                            break;
                        case "service_huoyun":
                            if (hyFragment == null) {
                                hyFragment = getFragment(HYFragmentName);
                            }
                            switchFragment(hyFragment);
                            break;
                        case "service_paotui":
                            if (ptFragment == null) {
                                ptFragment = getFragment(PTFragmentName);
                            }
                            switchFragment(ptFragment);
                            break;
                        case "service_zhuanche":
                            if (zcFragment == null) {
                                zcFragment = getFragment(ZCFragmentName);
                            }
                            switchFragment(zcFragment);
                            break;
                        case "service_zhuanxian":
                            if (zxFragment == null) {
                                zxFragment = getFragment(ZXFragmentName);
                            }
                            switchFragment(zxFragment);
                            break;
                        case "service_gas_station":
                            if (gasFragment == null) {
                                gasFragment = getFragment(GasFragmentName);
                            }
                            switchFragment(gasFragment);
                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    /**
     * Shows the start fragment in one committed transaction. A fragment not yet added is added to
     * fl_content, tagged with its class name. An added one is re-shown after hiding mFragment,
     * which is the same instance when called from initViews. Null only logs and leaves mFragment
     * unchanged.
     */
    private void showFirstFragment(BaseFragment showFrag) {
        if (showFrag != null) {
            FragmentTransaction fs = getSupportFragmentManager().beginTransaction();
            if (showFrag.isAdded()) {
                fs.hide(mFragment).show(showFrag);
            } else {
                fs.add(R.id.fl_content, showFrag, showFrag.getClass().getName());
            }
            fs.commit();
            mFragment = showFrag;
        } else {
            LogUtil.e(TAG, "sorry,first fragment is null");
        }
    }

    /**
     * Hides the current fragment and shows the target, adding it to fl_content under its class
     * name on first use, then records it as current. Does nothing until a start fragment exists,
     * or when the target could not be built.
     */
    private void switchFragment(BaseFragment showFrag) {
        if (mFragment == null || showFrag == null) {
            return;
        }
        FragmentTransaction fs = getSupportFragmentManager().beginTransaction();
        if (showFrag.isAdded()) {
            fs.hide(mFragment).show(showFrag);
        } else {
            fs.hide(mFragment).add(R.id.fl_content, showFrag, showFrag.getClass().getName());
        }
        fs.commit();
        mFragment = showFrag;
    }

    /**
     * Builds a fragment from its class name through its public no-argument constructor. Returns
     * null for an empty name, or after printing the stack trace when the class is not found or
     * cannot be instantiated. Both callers treat null as nothing to show.
     */
    private BaseFragment getFragment(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        BaseFragment fragment = null;
        try {
            fragment = (BaseFragment) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return fragment;
    }

}
