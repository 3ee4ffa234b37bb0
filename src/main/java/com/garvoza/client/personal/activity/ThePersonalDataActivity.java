/*
 * Shows the member's profile and lets them change it. Profile data arrives as a Member extra and
 * fills the head image and four text rows, and each row opens its own editing screen. Tapping the
 * head asks for storage and camera permissions, then opens a picker that crops to a square. The
 * picked file comes back in onActivityResult and goes to the presenter's uploadPhoto, and the
 * contract's view methods below show progress, the new photo and messages. Deregistration asks for
 * confirmation, sends the decrypted stored phone to Login3Model and logs out on success.
 */
package com.garvoza.client.personal.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.login.Login3Model;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.dialog.LoadingDialog;
import com.garvoza.client.lib.widget.dialog.MsgDialog;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.contract.ThePersonalDataContract;
import com.garvoza.client.personal.model.ThePersonalDataModel;
import com.garvoza.client.personal.presenter.ThePersonalDataPresenter;

import java.io.File;

import me.iwf.photopicker.PhotoPicker;

/**
 * package:com.garvoza.client.personal.activity
 * describe:个人资料
 */
public class ThePersonalDataActivity extends MVPActivity<ThePersonalDataPresenter, ThePersonalDataModel>
        implements ThePersonalDataContract.TView {
    private static final String TAG = "ThePersonalDataActivity";

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.imv_head)
    CircleImageView headImv;
    @BindView(R2.id.pd_name)
    TextView tvName;
    @BindView(R2.id.pd_car_number)
    TextView tvCarNumber;
    @BindView(R2.id.pd_contacts)
    TextView tvContacts;
    @BindView(R2.id.pd_destination)
    TextView tvDestination;
    @BindView(R2.id.activity_the_personal_data)
    View rootView;

    /**
     * Built on the first showLoading call and reused afterwards.
     */
    private LoadingDialog uploadDialog;     //上传头像加载框
    /**
     * Collects the subscription of the deregistration request.
     */
    protected RxManager mRxManager = new RxManager();

    @OnClick(R2.id.imv_head)
    void choicePic() {
        // Asks for three permissions under request code 1. The picker opens only from onGranted,
        // so a denial leaves the current head image unchanged.
        requestPermission(new PermissionUtil.PermissionCallBack() {
            @Override
            public void onGranted(int requestCode) {
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setPreviewEnabled(false)
                        .setCrop(true)                   // 开启图片剪切功能
                        .setCropXY(1, 1)                // 剪切比例x/y
                        .setCropColors(R.color.colorPrimaryDark, R.color.colorPrimaryDark)    // 设置剪切页面的背景颜色与顶部状态栏颜色
                        .start(ThePersonalDataActivity.this);
            }

            @Override
            public void onDenied(int requestCode) {
                // Both the denial and rationale handlers show their message against rootView, so
                // the root layout binding must be present.
                EMUtil.handleDenied(ThePersonalDataActivity.this,rootView,R.string.tips2);
            }

            @Override
            public void showRationale(String[] permissions, int requestCode) {
                EMUtil.handleRationale(ThePersonalDataActivity.this,rootView,R.string.tips_photo,permissions,requestCode);
            }
        },1, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    //点击姓名
    @OnClick(R2.id.pd_tv1)
    void toName() {
        startActivity(new Intent(this, NameActivity.class));
    }
    //车牌号码
    @OnClick(R2.id.pd_tv2)
    void toCarNum() {
        startActivity(new Intent(this, LicenseNumActivity.class));
    }
    //紧急联系人
    @OnClick(R2.id.pd_tv3)
    void toContacts() {
        startActivity(new Intent(this, ContactActivity.class));
    }
    //常用地址
    @OnClick(R2.id.pd_tv4)
    void toDestination() {
        startActivity(new Intent(this, DestinationActivity.class));
    }

    //注销登录
    @OnClick(R2.id.btn_login_off)
    void loginOff() {
        // Only the positive button leads to doLoginOff; the negative listener does nothing more.
        new MsgDialog.Builder(this).setTitle(R.string.tips3)
                .setMessage(R.string.p_ensure_off).setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
            @Override
            public void onClick() {
                doLoginOff();
            }
        }).setNegativeButton(R.string.no, new MsgDialog.OnClickListener() {
            @Override
            public void onClick() {

            }
        }).create().show();
    }

    /**
     * Reads the stored phone and decrypts it with EnDecUtil.LOCAL_KEY. Deregistration is requested
     * only when the result is not null. On success it shows a notice and logs out through EMUtil;
     * on error it shows the error message.
     */
    private void doLoginOff() {
        String phone = EnDecUtil.decrypt(App.getMyPreferences().getString("phone",null), EnDecUtil.LOCAL_KEY);
        // A null phone is treated as not logged in, which shows a toast and sends no request.
        if (phone != null){
            mRxManager.add(Login3Model.loginOff(phone)
                    .subscribe(new EObserver<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            MToast.showToast(ThePersonalDataActivity.this,ExceptionUtil.message(e));
                        }

                        @Override
                        public void onNext(Object o) {
                            MToast.showToast(ThePersonalDataActivity.this,"用户已注销,感谢您的使用！");
                            EMUtil.loginOut(ThePersonalDataActivity.this);
                        }
                    }));
        }else{
            MToast.showToast(this,"请登录后操作！");
        }
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_person_data));
        // getParcelableExtra returns null when the caller sent no "pMember" extra, and
        // showMemberInfo then leaves every view as laid out.
        Member member = getIntent().getParcelableExtra("pMember");
        showMemberInfo(member);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_the_personal_data;
    }

    private void showMemberInfo(Member member) {
        if (member != null) {
            Glide.with(this)
                    .load(member.memberHead)
                    .placeholder(R.mipmap.default_head)
                    .dontAnimate().into(headImv);
            // Name and gender are joined with two spaces, so "x" and "y" show as "x  y". A null
            // field shows as the text "null".
            tvName.setText(member.memberName+"  "+member.memberGender);
            tvCarNumber.setText(member.memberCarId);
            // The contact name is wrapped in parentheses only when present: memberEcn "Home" with
            // memberEcp "555" shows "(Home)555", while an empty memberEcn shows just "555".
            String contactName = (TextUtils.isEmpty(member.memberEcn) ? "" : ("(" + member.memberEcn + ")"));
            tvContacts.setText(contactName+member.memberEcp);
            tvDestination.setText(member.memberUsual);
        }
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showLoading() {
        // A finishing activity gets no dialog.
        if (isFinishing()) {
            return;
        }
        if (uploadDialog == null) {
            uploadDialog = new LoadingDialog(this, getString(R.string.upload));
        }
        // Repeated calls while the dialog is up do nothing, so repeated progress reports never
        // stack dialogs.
        if (!uploadDialog.isShowing() && !isFinishing()) {
            uploadDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Does nothing if showLoading never built the dialog or the activity is finishing.
        if (uploadDialog != null && !isFinishing()) {
            uploadDialog.dismiss();
        }
    }

    @Override
    public void updatePhoto(File photo) {
        // A null file leaves the current head image in place.
        if (photo != null) {
            Glide.with(this)
                    .load(photo)
                    .placeholder(R.mipmap.default_head)
                    .dontAnimate().into(headImv);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 101 is treated as a chosen head image. The file path
        // is read from the "CAMEAR_PATH" extra and handed to the presenter's uploadPhoto.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {        //选择头像返回
            File photo = new File(data.getStringExtra("CAMEAR_PATH"));
            mPresenter.uploadPhoto(photo);
        }
    }
}
