/*
 * Launch screen that gates entry to the app. Without network it shows a dialog that only closes
 * the screen; on first launch it asks for consent to the agreement text; otherwise it runs the
 * environment and update checks. Consent initializes the map SDK, stores a default location in
 * preferences and asks the presenter to load settings with those coordinates. The update path
 * stops on emulators, asks for confirmation on rooted or Xposed devices, then runs UpdateHelper,
 * whose callbacks hand control to the presenter's locateMe. The SView methods are the view side of
 * the contract: they show messages, show an exit dialog, or move on to MapActivity.
 */
package com.garvoza.client.base.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.contract.SplashContract;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.base.presenter.SplashPresenter;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.EUpdateUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mapapi.ESDKInitializer;
import com.garvoza.client.lib.update.UpdateHelper;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.RootUtil;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.utils.emulator.EmulatorCheckUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.dialog.MsgDialog;

/**
 * 启动页:<br>
 * 处理版本更新
 *
 */
public class SplashActivity extends MVPActivity<SplashPresenter, SplashModel>
	implements SplashContract.SView {

    /**
     * Anchor view handed to EMUtil's permission-denial and rationale handlers.
     */
    @BindView(R2.id.fl_root)    View rootView;

    /**
     * Set once any permission result arrives, so checkPermission does not request again.
     */
    private boolean isStart;

    @Override
    public void initOnCreate(Bundle savedInstanceState) {
        // No network: a non-cancelable dialog whose only button closes the screen, and nothing
        // else is initialized.
        if (!SysUtil.isNetworkConnected(this)) {
            new MsgDialog.Builder(this).setTitle(R.string.tips3).setMessage(R.string.net_error)
                    .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    }).create().setCancelable(false).show();
            return;
        }

        final SharedPreferences sp = App.getMyPreferences();
        // HINT_PERMISSION defaults to true, so a fresh install sees the agreement; it is set to
        // false only when the user agrees.
        boolean isHint = sp.getBoolean("HINT_PERMISSION", true);
        if (isHint) {
            // 首次进入，展示协议
            MsgDialog dialog = new MsgDialog.Builder(this).setTitle(R.string.permission_xieyi_tips)
                    .setMessage(R.string.permission_xieyi)
                    .setPositiveButton("同意", new MsgDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            // The map SDK is initialized only after consent here, or on later
                            // launches in the else branch.
                            ESDKInitializer.initialize(getApplicationContext());
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("HINT_PERMISSION", false);
                            editor.apply();

                            // Seeds a default position (lat 28.668417, lng 115.92468, with its
                            // address fields) in the app preferences and passes the same
                            // coordinates to loadSettings. This path skips the emulator, root and
                            // update checks.
                            SharedPreferences.Editor editor1 = App.getMyPreferences().edit();
                            // 默认位置为南昌站
                            editor1.putFloat("lat", (float) 28.668417);
                            editor1.putFloat("lng", (float) 115.92468);
                            editor1.putString("address", "南昌站");
                            editor1.putString("province", "江西省");
                            editor1.putString("city", "南昌市");
                            editor1.apply();
                            // 进入APP
                            mPresenter.loadSettings(28.668417, 115.92468, true, false);
                        }
                    }).setNegativeButton("不同意并退出APP", new MsgDialog.OnClickListener() {
                @Override
                public void onClick() {
                    finish();
                }
            }).create().setCancelable(false);
            // Not cancelable, so the two buttons are the only way out.
            dialog.show();
            // Looks up the dialog's message TextView after show so links in the agreement text can
            // be tapped.
            TextView tvMsg = (TextView) dialog.getDialog().findViewById(android.R.id.message);
            tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            ESDKInitializer.initialize(getApplicationContext());
            checkForUpdate();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void toOtherActivity(boolean hasLogin) {
        // Opens MapActivity, passing on any target_url extra this screen was started with.
        String targetUrl = getIntent().getStringExtra("target_url");
        Intent intent = new Intent(this, MapActivity.class);
        intent.putExtra("target_url", targetUrl);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishing removes the splash from the back stack, so pressing back on the map does not
        // return here.
        finish();
    }

    @Override
    public void exitApp(String msg) {
        // Shows the given message in a non-cancelable dialog whose button closes the screen.
        new MsgDialog.Builder(this).setTitle(R.string.tips3).setMessage(msg)
                .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                }).create().setCancelable(false).show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void checkPermission() {
        // Only one permission request per activity instance. Every outcome below sets isStart and
        // continues to checkForUpdate, so a denial does not block startup.
        if (isStart) {
            return;
        }
        // Request code 1, covering coarse location and external storage read and write.
        requestPermission(new PermissionUtil.PermissionCallBack() {
            @Override
            public void onGranted(int requestCode) {
                isStart = true;
                checkForUpdate();
            }

            @Override
            public void onDenied(int requestCode) {
                EMUtil.handleDenied(SplashActivity.this, rootView, R.string.tips2);
                isStart = true;
                checkForUpdate();
            }

            @Override
            public void showRationale(String[] deniedPerm, int requestCode) {
                EMUtil.handleRationale(SplashActivity.this, rootView, R.string.tips_location_storage, deniedPerm, requestCode);
                isStart = true;
                checkForUpdate();
            }
        }, 1, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void checkForUpdate() {
        // An emulator hit shows a fixed message with a single button that finishes; nothing else
        // runs.
        if (EmulatorCheckUtil.getSingleInstance().readSysProperty()) {
            new MsgDialog.Builder(this).setTitle(R.string.tips3)
                    .setMessage("\u68c0\u6d4b\u5230\u5f53\u524d\u8fd0\u884c\u73af\u5883\u4e3a\u6a21\u62df\u5668\uff0c\u4e0d\u80fd\u6b63\u5e38\u8fd0\u884c")
                    .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    }).create().setCancelable(false).show();
            return;
        }
        boolean isXposed = RootUtil.isXposedExists();
        // Root or Xposed only warns: the positive button continues to update(), and the negative
        // one finishes.
        if (RootUtil.isRoot() || isXposed) {
            new MsgDialog.Builder(this).setTitle(R.string.tips3)
                    .setMessage("\u68c0\u6d4b\u5230\u60a8\u7684\u624b\u673a\u5df2\u53d6\u5f97root\u6743\u9650\u6216\u5b89\u88c5\u4e86xposed\n\u53ef\u80fd\u4f1a\u5b58\u5728\u8d26\u6237\u5b89\u5168\u95ee\u9898,\u662f\u5426\u7ee7\u7eed\uff1f")
                    .setPositiveButton("\u6211\u5df2\u6e05\u695a\u95ee\u9898\uff0c\u7ee7\u7eed\u8fd0\u884c", new MsgDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            update();
                        }
                    }).setNegativeButton("\u9000\u51fa\u5e94\u7528", new MsgDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    }).create().setCancelable(false).show();
        } else {
            update();
        }
    }

    private void update() {
        // Checks the update URL from EUpdateUtil. Whether or not a new version is reported, onNext
        // and onNoVersion both continue with locateMe.
        new UpdateHelper(this, EUpdateUtil.checkUrl(), new UpdateHelper.OnNextListener() {
            @Override
            public void onNext() throws Exception {
                mPresenter.locateMe(SplashActivity.this);
            }

            @Override
            public void onNoVersion() throws Exception {
                mPresenter.locateMe(SplashActivity.this);
            }
        });
    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the Context for the contract.
        return this;
    }
}
