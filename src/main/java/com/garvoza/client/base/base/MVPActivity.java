/*
 * Base screen for a presenter/model pair. ReflectUtil supplies both objects, and the presenter is
 * linked to the model and to this screen as its view. initOnCreate runs only after that, and the
 * screen is registered with ActivityManager. onDestroy reverses both steps.
 */
package com.garvoza.client.base.base;

import android.os.Bundle;

import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.lib.utils.ReflectUtil;

public abstract class MVPActivity<T extends BasePresenter, E extends BaseModel> extends BaseActivity {

    protected T mPresenter;//必须保持一个Presenter!!!

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Indexes 0 and 1 follow the order of the type parameters T and E.
        mPresenter = ReflectUtil.getT(this, 0);
        E mModel = ReflectUtil.getT(this, 1);
        // The subclass must implement BaseView, or creation fails. setMV runs before initOnCreate,
        // so subclass setup can already use mPresenter.
        if (this instanceof BaseView) {
            mPresenter.setMV(mModel, (BaseView) this);
        } else {
            throw new IllegalArgumentException("this activity must implements BaseView or it's subclass");
        }
        initOnCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) mPresenter.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
