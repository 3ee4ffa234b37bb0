/*
 * Hosts the login flow's fragments in one container and performs the final login. On a fresh start
 * it adds PhoneFragment tagged by class name, and later steps are stacked by startFragment, which
 * hides the current fragment and adds the next one to the back stack. loginNow, called from the
 * code and password fragments, logs in and saves the member. It then reloads settings for the
 * stored coordinates and, once that completes, restarts MapActivity and finishes itself. The
 * loading indicator stays up from loginNow until settings finish or either request fails.
 */
package com.garvoza.client.base.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.widget.MToast;

import rx.Observer;
import rx.Subscription;

public class Login3Activity extends GeneralActivity{

    static final String TAG = "Login3Activity";
    /**
     * Bundle keys shared by the login fragments; writers and readers must use the same constant.
     */
    static final String PHONE = "phone";
    static final String AUTHTYPE = "auth_type";
    static final String AUTHDATA = "auth_data";
    static final String ISFROMPS = "from_ps";
    static final String SMSCODE = "sms_code";
    static final String ISFORGET = "is_forget";

    private RxManager rxManager = new RxManager();

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Runs only on first creation, because after recreation the fragment manager restores
        // existing fragments and adding again would duplicate PhoneFragment.
        if(savedInstanceState == null){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            PhoneFragment fragment = new PhoneFragment();
            // The class-name tag is what later steps pass to findFragmentByTag to anchor new
            // fragments.
            ft.add(R.id.container,fragment,fragment.getClass().getName());
            ft.commit();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login3;
    }

    void loginNow(final String phone, String password, String smsCode){
        // Dismissed only in onError or after the settings reload, so a successful login keeps it
        // visible across both requests.
        loadingShow(true);
        Subscription subscription = Login3Model.login(phone,smsCode,password)
                .subscribe(new EObserver<Member>() {
                    @Override
                    public void onError(Throwable e) {
                        loadingDismiss();
                        MToast.showToast(Login3Activity.this,ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Member member) {
                        //保存用户信息
                        EMUtil.saveMember(phone,member);
                        // Settings are reloaded only after the member is saved.
                        reLoadSettings();
                    }
                });
        rxManager.add(subscription);
    }

    private void reLoadSettings(){
        SharedPreferences sp = App.getMyPreferences();
        // Both coordinates default to 0.0 when never stored.
        float lat = sp.getFloat("lat",0.0f);
        float lng = sp.getFloat("lng",0.0f);
        Subscription subscription = Login3Model.reLoadSettings(lat,lng).subscribe(new Observer<Settings>() {
            @Override
            public void onCompleted() {
                // Navigation is driven by completion, and onNext ignores the value.
                loadingDismiss();
                //finish 进入主页
                ActivityManager.getInstance().finishActivity(MapActivity.class);
                Intent intent = new Intent(Login3Activity.this,MapActivity.class);
                startActivity(intent);
                ActivityCompat.finishAfterTransition(Login3Activity.this);
            }

            @Override
            public void onError(Throwable e) {
                loadingDismiss();
                MToast.showToast(Login3Activity.this,ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Settings settings) {

            }
        });
        rxManager.add(subscription);
    }

    /**
     * Blanks the toolbar's own title and shows the text in the toolbar_tv view instead, so the
     * fragment layout must contain both ids.
     */
    static Toolbar initFragmentToolbar(View view, String title){
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView tv = toolbar.findViewById(R.id.toolbar_tv);
        tv.setText(title);
        return toolbar;
    }

    /**
     * 跳转到下一个Fragment
     * @param currentFragment 当前Fragment
     * @param nextFragment 下一个Fragment
     */
    static void startFragment(Fragment currentFragment,Fragment nextFragment){
        FragmentManager fm = currentFragment.getFragmentManager();
        if (fm!=null){
            // Tags are class names, so only one fragment of each class can be stacked; when one is
            // already present, the call does nothing.
            boolean added = fm.findFragmentByTag(nextFragment.getClass().getName()) != null;
            //检测是否已加入栈
            if (!added){
                FragmentTransaction ft = fm.beginTransaction();
                ft.hide(currentFragment).add(R.id.container,nextFragment,nextFragment.getClass().getName());
                // A back stack entry lets popBackStack undo this add and show the hidden fragment
                // again.
                ft.addToBackStack(null);
                ft.commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the manager holding the login and settings subscriptions before the activity is
        // destroyed.
        rxManager.clear();
        super.onDestroy();
    }
}
