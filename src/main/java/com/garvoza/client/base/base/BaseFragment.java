/*
 * Base fragment that inflates a layout given by the subclass, binds it with ButterKnife and
 * creates a presenter before the subclass sets up its view. The host activity is cached from
 * attach to detach, and permission requests rely on it. The presenter is destroyed on detach. A
 * permission callback is stored and later answered from onRequestPermissionsResult.
 */
package com.garvoza.client.base.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.utils.PermissionUtil;

public abstract class BaseFragment extends Fragment {

    protected FragmentActivity mActivity;

    private BasePresenter mBasePresenter;

    //权限回调
    private PermissionUtil.PermissionCallBack permissionCallBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is valid only between onAttach and onDetach, and requestPermission relies on
        // it.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, view);
        // The presenter is created after binding and before initOnCreateView, so subclass setup
        // can use both the bound views and the presenter.
        mBasePresenter = initPresenter();
        initOnCreateView(container,view, savedInstanceState);
        return view;
    }

    protected abstract int getLayoutResId();

    protected abstract BasePresenter initPresenter();

    protected abstract void initOnCreateView(ViewGroup parent, View view,Bundle savedInstanceState);

    @Override
    public void onDetach() {
        mActivity = null;
        if (mBasePresenter!=null){
            // The presenter is destroyed on detach, not when the view is destroyed.
            mBasePresenter.onDestroy();
        }
        super.onDetach();
    }
    //是否由此Fragment处理返回键，默认不处理
    public boolean onKeyBack(){
        return  false;
    }

    /**
     * The flow matches the activity version. The fragment's own requestPermissions is used, so the
     * answer comes back to this fragment with req as its code.
     */
    protected void requestPermission(PermissionUtil.PermissionCallBack permissionCallBack, int req, String... permissions) {
        this.permissionCallBack = permissionCallBack;
        if (PermissionUtil.hasSelfPermissions(mActivity, permissions)) {
            this.permissionCallBack.onGranted(req);
        } else {
            if (PermissionUtil.shouldShowRequestPermissionRationale(mActivity, permissions)) {
                this.permissionCallBack.showRationale(permissions, req);
            } else {
                //权限申请
                requestPermission(permissions, req);
            }
        }
    }

    protected void requestPermission(final String[] permissions, final int req) {
        // Below Android M no request is made and the callback is not called at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, req);
        }
    }

    //判断申请权限的返回结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallBack == null) return;
        if (PermissionUtil.verifyPermissions(grantResults)) {
            permissionCallBack.onGranted(requestCode);
        } else {
            permissionCallBack.onDenied(requestCode);
        }
    }
}
