package com.garvoza.client.base.base;

import android.os.Bundle;

import com.garvoza.client.lib.app.ActivityManager;

/**
 * Screen without presenter: like MVPActivity, it calls initOnCreate and keeps itself in
 * ActivityManager while alive.
 */
public abstract class GeneralActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOnCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
