/*
 * Hosts the screen for setting the security question in a single container, starting with
 * PsCodeFragment. Its two static helpers let fragments set up their own toolbar title and push the
 * next fragment onto the same container with back-stack support.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.fragment.PsCodeFragment;

public class PsActivity extends GeneralActivity {
    public static final String SMSCODE = "sms_code";

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the fragment it already had, so adding
        // another here would stack a duplicate.
        if (savedInstanceState == null){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            PsCodeFragment fragment = new PsCodeFragment();
            ft.add(R.id.container, fragment, fragment.getClass().getName());
            ft.commit();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ps;
    }

    /**
     * 初始化 Fragment 标题栏
     */
    public static Toolbar initFragmentToolbar(View convertView, String title) {
        // The view must contain both a toolbar and a toolbar_tv text view; the built-in title is
        // blanked so only the centred text view shows the title.
        Toolbar toolbar = convertView.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView textView = toolbar.findViewById(R.id.toolbar_tv);
        textView.setText(title);
        return toolbar;
    }

    /**
     * 切换 Fragment
     *
     * @param from 原 Fragment
     * @param to   目标 Fragment
     */
    public static void startFragment(Fragment from, Fragment to){
        // A fragment that is not attached has no manager; in that case the switch is silently
        // skipped.
        FragmentManager fm = from.getFragmentManager();
        if (null != fm) {
            FragmentTransaction ft = fm.beginTransaction();
            // Hiding keeps the old fragment and its state alive; back-stack entry makes the back
            // key undo the whole transaction, removing the new fragment and showing the old one.
            ft.hide(from);
            ft.add(R.id.container, to, to.getClass().getName());
            ft.addToBackStack(null);
            ft.commit();
        }
    }
}
