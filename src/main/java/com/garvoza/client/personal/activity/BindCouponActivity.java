/*
 * Screen for binding a coupon with its code and secret. The bind button reads both fields trimmed
 * and stops with a toast when either is empty. Otherwise it passes both to the presenter's
 * bindCoupon. The presenter reports back through the view methods: loading show and dismiss,
 * showMsg for text, and finishActivity, which sets RESULT_OK and closes the screen.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.contract.BindCouponContract;
import com.garvoza.client.personal.model.BindCouponModel;
import com.garvoza.client.personal.presenter.BindCouponPresenter;

/**
 * 绑定优惠券: 券码 + 密钥
 */
public class BindCouponActivity extends MVPActivity<BindCouponPresenter, BindCouponModel> implements BindCouponContract.BView {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.et_coupon_code)
    EditText etCode;
    @BindView(R2.id.et_coupon_secret)
    EditText etSecret;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_bind_coupon));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_coupon;
    }

    @OnClick(R2.id.btn_bind)
    void bind() {
        // Trimming means an entry of only spaces counts as empty.
        String code = etCode.getText().toString().trim();
        String secret = etSecret.getText().toString().trim();
        // The code is checked first, so with both fields empty only the code prompt appears.
        if (TextUtils.isEmpty(code)) {
            MToast.showToast(this, R.string.p_input_coupon_code);
            return;
        }
        if (TextUtils.isEmpty(secret)) {
            MToast.showToast(this, R.string.p_input_coupon_secret);
            return;
        }
        mPresenter.bindCoupon(code, secret);
    }

    @Override
    public void showLoading() {
        loadingShow(false);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void finishActivity() {
        // The result is set before finish so the calling screen receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }
}
