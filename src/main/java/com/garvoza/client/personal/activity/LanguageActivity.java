/*
 * Shows a language picker with three click targets, bound through ButterKnife annotations. The
 * targets store the values 1, 2 or 3 under one shared-preferences key and then restart the app at
 * the map screen. This screen only writes the key and never reads it back.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;

public class LanguageActivity extends GeneralActivity {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_change_language));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_language;
    }

    @OnClick(R2.id.language_auto)
    void auto() {
        // The stored numbers are the only link to each option: auto stores 1, zh stores 2 and fon
        // stores 3.
        changeLanguage(1);
    }

    @OnClick(R2.id.language_zh)
    void zh() {
        changeLanguage(2);
    }

    @OnClick(R2.id.language_fon)
    void fon() {
        changeLanguage(3);
    }

    /**
     * Stores the chosen language and restarts the app from the map screen.
     */
    private void changeLanguage(int language) {
        SharedPreferences.Editor editor = App.getPreferencesEditor();
        editor.putInt("user_choice_language", language);
        // apply() writes to disk in the background, but the in-memory preferences already hold the
        // new value when the next activity starts.
        editor.apply();
        // Every tracked activity is finished before MapActivity starts, so the map screen becomes
        // the single fresh starting point instead of sitting on top of the old stack.
        ActivityManager.getInstance().finishAllActivity();
        startActivity(new Intent(this, MapActivity.class));
    }
}
