/*
 * Shows the settings screen and turns each tapped row into an action: a confirmation dialog before
 * logout, a web page opened through the router with a URL and title, another activity, an update
 * check or a phone call. onCreate fills the hotline and company labels from stored preferences and
 * writes the push-listening switch back to preferences whenever it changes.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.EUpdateUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.update.UpdateHelper;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.dialog.MsgDialog;
import com.garvoza.client.lib.widget.switchButton.SwitchButton;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;

public class SetUpActivity extends GeneralActivity{
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.activity_set_up)
    View rootView;

    @BindView(R2.id.tv_phone)
    TextView tvPhone;
    @BindView(R2.id.tv_cpy)
    TextView tvCpy;

    @BindView(R2.id.listen_push)
    SwitchButton listenPushSwitch;

    @OnClick(R2.id.btn_login_out)
    void loginOut(){
        // Logout runs only after the user confirms with the yes button.
        new MsgDialog.Builder(this)
                .setTitle(R.string.tips3)
                .setMessage(R.string.p_ensure_exit)
                .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        EMUtil.loginOut(SetUpActivity.this);
                    }
                })
                .setNegativeButton(R.string.no, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {

                    }
                })
                .create()
                .show();
    }

    @OnClick(R2.id.invite)
    void inviteFriend(){
        startActivity(new Intent(this, InviteFriendActivity.class));
    }

    /**
     * 查看 用户协议
     */
    @OnClick(R2.id.set_agreement)
    void toAgreement(){
        // Agreement, privacy and price pages all open the same router path with the same two
        // string extras for URL and title.
        String standardUrl = EMUtil.getAgreementUrl();
        ARouter.getInstance()
                .build("/base/WebActivity")
                .withString("this is web url", standardUrl)
                .withString("this is web title", "《"+getString(R.string.service_agreement)+"》")
                .navigation();
    }

    /**
     * 查看 隐私政策
     */
    @OnClick(R2.id.set_privacy)
    void toPrivacy(){
        String standardUrl = EMUtil.getPrivacyUrl();
        ARouter.getInstance()
                .build("/base/WebActivity")
                .withString("this is web url", standardUrl)
                .withString("this is web title", "《"+getString(R.string.privacy_policy)+"》")
                .navigation();
    }

    /**
     * 查看 服务价格
     */
    @OnClick(R2.id.set_price)
    void toPrice(){
        String standardUrl = EMUtil.getServicePriceUrl();
        LogUtil.e("服务价格URL:", standardUrl);
        ARouter.getInstance()
                .build("/base/WebActivity")
                .withString("this is web url", standardUrl)
                .withString("this is web title", getString(R.string.service_price))
                .navigation();
    }

    /**
     * 切换界面语言
     */
    @OnClick(R2.id.p_language)
    void toLanguage(){
        startActivity(new Intent(this, LanguageActivity.class));
    }

    /**
     * 检查版本更新 {@link UpdateHelper}
     */
    @OnClick(R2.id.tv_update)
    void checkUpdate(){
        // When no newer version exists, the listener shows an up-to-date toast; onNext does
        // nothing here.
        UpdateHelper.OnNextListener listener = new UpdateHelper.OnNextListener() {

            @Override
            public void onNext() {

            }

            @Override
            public void onNoVersion() {
                MToast.showToast(SetUpActivity.this, R.string.p_newest_version);
            }
        };
        // The helper is created with the check URL and the listener and is not stored in any
        // field.
        new UpdateHelper(this, EUpdateUtil.checkUrl(), listener);
    }

    /**
     * 关于我们
     */
    @OnClick(R2.id.about_us)
    void aboutUs() {
        String url = "http://www.company.example/cms/team";
        ARouter.getInstance()
                .build("/base/WebActivity")
                .withString("this is web url", url)
                .withString("this is web title", getString(R.string.p_about_us))
                .navigation();
    }

    /**
     * 跳转意见反馈
     */
    @OnClick(R2.id.suggestion)
    void toSuggestion(){
        startActivity(new Intent(this, SuggestionActivity.class));
    }

    /**
     * 跳转设置安全问题页面
     */
    @OnClick(R2.id.ps)
    void toPs(){
        Intent intent = new Intent(this, PsActivity.class);
        startActivity(intent);
    }

    @OnClick(R2.id.tv_hot_line)
    void callPhone() {
        // Dials whatever number the hotline label currently shows, as loaded from preferences in
        // onCreate.
        SysUtil.callPhone(this, tvPhone.getText().toString());
    }

    @OnClick(R2.id.tv_hot_cpy)
    void clkCpy() {
        SysUtil.callPhone(this, tvPhone.getText().toString());
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_settings));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_up;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound fields must be set by the time super.onCreate returns, or the label and switch
        // calls below fail with a NullPointerException.
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = App.getMyPreferences();
        // One editor is created here and reused by every later switch change.
        final SharedPreferences.Editor editor = preferences.edit();

        // A missing entry yields null, which leaves the label empty.
        tvPhone.setText(preferences.getString("hot line phone", null));
        tvCpy.setText(preferences.getString("companyName", null));

        // Push listening defaults to on when the preference has never been written.
        boolean isListen = preferences.getBoolean("listenPush", true);
        listenPushSwitch.setChecked(isListen);

        // The listener is attached after the stored value is applied, so restoring the switch does
        // not write the preference back; each later toggle is saved with apply, which does not
        // block the UI thread.
        listenPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                editor.putBoolean("listenPush", isChecked);
                editor.apply();
            }
        });
    }
}
