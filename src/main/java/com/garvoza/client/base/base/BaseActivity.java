/*
 * Base screen that builds itself from a layout id given by the subclass and binds its views with
 * ButterKnife. It also runs runtime permission requests, ties a broadcast Receiver to the
 * start/stop lifecycle and shows a loading dialog. requestPermission and
 * onRequestPermissionsResult share one stored callback. The dialog is created lazily, reused, and
 * closed when the screen is destroyed.
 */
package com.garvoza.client.base.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.garvoza.client.base.R;
import com.garvoza.client.base.receiver.Receiver;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.widget.dialog.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {

    //权限回调
    private PermissionUtil.PermissionCallBack permissionCallBack;

    //广播接收器
    private Receiver receiver;

    //加载框
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the views that
        // this layout inflates.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutResId();

    /**
     * 由子类在创建时调用
     *
     * @param savedInstanceState 在Activity中的OnCreate方法的那个Bundle
     */
    protected abstract void initOnCreate(Bundle savedInstanceState);

    /**
     * Only one callback is kept, so a newer call replaces the older one and any pending result
     * goes to the newest callback. If all permissions are held, onGranted runs at once. If a
     * rationale is due, showRationale runs and no system request is made. Otherwise the system
     * dialog opens and its answer arrives in onRequestPermissionsResult with req as the request
     * code.
     */
    protected void requestPermission(PermissionUtil.PermissionCallBack permissionCallBack, int req, String... permissions) {
        this.permissionCallBack = permissionCallBack;
        if (PermissionUtil.hasSelfPermissions(this, permissions)) {
            this.permissionCallBack.onGranted(req);
        } else {
            if (PermissionUtil.shouldShowRequestPermissionRationale(this, permissions)) {
                this.permissionCallBack.showRationale(permissions, req);
            } else {
                ActivityCompat.requestPermissions(this, permissions, req);
            }
        }
    }

    //判断申请权限的返回结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are ignored if requestPermission was never called on this screen.
        if (permissionCallBack == null) return;
        if (PermissionUtil.verifyPermissions(grantResults)) {
            permissionCallBack.onGranted(requestCode);
        } else {
            permissionCallBack.onDenied(requestCode);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ActivityCompat.finishAfterTransition(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Receiver is created once per screen and reused. It is registered on every start and
        // unregistered on every stop, so the two calls stay paired.
        if (receiver == null) receiver = new Receiver(this);
        receiver.registerReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (receiver != null) receiver.unregisterBroadcast();
    }

    /**
     * 设置标题栏并填充标题文字
     *
     * @param toolbar Toolbar
     * @param title   标题文字
     */
    protected void setToolbar(Toolbar toolbar, String title) {
        if (toolbar == null || title == null) return;
        // The built-in title is cleared so that only the custom TextView shows text. The toolbar
        // must contain a view with id toolbar_tv.
        toolbar.setTitle("");
        TextView toolbarTV = toolbar.findViewById(R.id.toolbar_tv);
        toolbarTV.setText(title);
        setSupportActionBar(toolbar);
    }

    /**
     * 显示加载框
     */
    protected void loadingShow(boolean cancelable) {
        if (isFinishing()) {
            // 如果activity正在被finish则直接返回
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // A dialog that is already showing is left alone, so repeated calls never stack dialogs.
        // The cancelable flag is applied only when the dialog is newly shown.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.setCancelable(cancelable);
            loadingDialog.show();
        }
    }

    /**
     * 对话框的隐藏
     */
    protected void loadingDismiss() {
        // Nothing is dismissed while the screen is finishing; onDestroy closes the dialog in that
        // case.
        if (!isFinishing()) {
            if (loadingDialog != null) loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // 如果Activity销毁，对话框也随着关闭
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
