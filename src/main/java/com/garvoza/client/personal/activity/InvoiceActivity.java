/*
 * Collects an invoice request: an amount, a title, a tax code for companies only, a receiving
 * email and an optional remark. On start it reads the stored phone number, decrypts it and asks
 * the presenter for the invoice limit. The presenter answers through setLimitMoney, which caps the
 * amount input and enables or disables the form. applyForInvoice validates the fields in a fixed
 * order and passes them to the presenter. applySucceed then opens the record screen and closes
 * this one.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.EmojiWatcher;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MoneyWatcher;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.contract.InvoiceContract;
import com.garvoza.client.personal.model.InvoiceModel;
import com.garvoza.client.personal.presenter.InvoicePresenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 开发票
 */
public class InvoiceActivity extends MVPActivity<InvoicePresenter, InvoiceModel>
        implements InvoiceContract.IView, RadioGroup.OnCheckedChangeListener {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.invoice_remark)
    EditText etRemark;
    @BindView(R2.id.et_invoice)
    EditText etMoney;
    @BindView(R2.id.et_receiptTitle)
    EditText etReceiptTitle;
    @BindView(R2.id.et_identityCode)
    EditText etIdentityCode;
    @BindView(R2.id.et_email)
    EditText etEmail;
    @BindView(R2.id.invoice_limit)
    TextView tvLimit;
    @BindView(R2.id.btn_invoice)
    Button btnInvoice;
    @BindView(R2.id.tv_receiptTitle)
    TextView tvReceiptTitle;
    @BindView(R2.id.ly_identityCode)
    LinearLayout lyIdentityCode;
    @BindView(R2.id.rg_cpytype)
    RadioGroup rgCpytype;

    /**
     * Changed only by onCheckedChanged. It decides whether the tax code is required in
     * applyForInvoice and whether it is sent.
     */
    private int cpytype = 0;// 发票类型，0：企业，1：个人；默认选中公司类型
    private String phone;
    private MoneyWatcher moneyWatcher;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Company mode shows the tax code row and labels the title as a company name. Individual
        // mode hides the row and asks for a real name. Any other id leaves cpytype unchanged.
        if (checkedId == R.id.rb_company) {
            lyIdentityCode.setVisibility(View.VISIBLE);
            tvReceiptTitle.setText("企业名称");
            cpytype = 0;
        } else if (checkedId == R.id.rb_nocompany) {
            lyIdentityCode.setVisibility(View.GONE);
            tvReceiptTitle.setText("真实姓名");
            cpytype = 1;
        }
    }

    /**
     * Accepts a local part of letters and digits, optionally split by single separator characters,
     * and ending in a letter or digit. The domain must be one or more dotted labels, each possibly
     * containing a single hyphen, followed by a top-level part of two or more letters. An address
     * with no dot after the @ fails. A null email makes the matcher throw; the catch turns that
     * into false.
     */
    public static boolean isEmail(String email) {
        boolean flag = false;
        try {
            String check = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        } catch (Exception ignored) {
        }
        return flag;
    }

    @OnClick(R2.id.btn_invoice)
    void applyForInvoice() {
        double money = CommonUtil.s2d(etMoney.getText().toString());
        String receiptTitle = etReceiptTitle.getText().toString();
        String identityCode = etIdentityCode.getText().toString();
        String email = etEmail.getText().toString();

        // Checks run in order: amount, title, tax code (company only), email present, email
        // format. The first failure shows a toast and stops, so only one message appears per tap.
        if (money <= 0) {
            MToast.showToast(this, R.string.p_invoice_tips4);
            return;
        }

        if (receiptTitle.equals("")) {
            MToast.showToast(this, "发票抬头名称不得为空！");
            return;
        }

        if (cpytype == 0) {
            if (identityCode.equals("")) {
                MToast.showToast(this, "企业税号不得为空！");
                return;
            }
        }

        if (email.equals("")) {
            MToast.showToast(this, "接收邮箱不得为空！");
            return;
        }
        if (!isEmail(email)) {
            MToast.showToast(this, "邮箱格试有误！");
            return;
        }

        // Individuals always send an empty tax code, even if text was typed before the row was
        // hidden.
        String taxNo = (cpytype == 1) ? "" : identityCode;
        String remark = etRemark.getText().toString();
        // An empty remark is sent as null instead of an empty string.
        remark = TextUtils.isEmpty(remark) ? null : remark;
        mPresenter.applyForInvoice(phone, money, receiptTitle, taxNo, email, remark);
    }

    @OnClick(R2.id.toolbar_tv_right)
    void toRecord() {
        goRecord();
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_invoice));
        ((TextView) findViewById(R.id.toolbar_tv_right)).setText(R.string.p_invoice_record);
        rgCpytype.setOnCheckedChangeListener(this);

        EmojiWatcher emojiWatcher = new EmojiWatcher(etRemark);
        etRemark.addTextChangedListener(emojiWatcher);//限制表情输入

        // The watcher is created before getLimit runs, because setLimitMoney calls setMaxMoney on
        // it.
        moneyWatcher = new MoneyWatcher(etMoney);
        etMoney.addTextChangedListener(moneyWatcher);

        // The stored phone is encrypted; it is decrypted with the local key before being used in
        // both presenter calls.
        phone = App.getMyPreferences().getString("phone", null);
        phone = EnDecUtil.decrypt(phone, EnDecUtil.LOCAL_KEY);
        mPresenter.getLimit(phone);
    }

    private void goRecord() {
        startActivity(new Intent(InvoiceActivity.this, InvoiceRecordActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invoice;
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void setLimitMoney(double limitMoney) {
        String limit = getString(R.string.p_invoice_money_limit) + " " +
                CommonUtil.d2s(limitMoney) + " " + getString(R.string.yuan);
        tvLimit.setText(limit);
        // The watcher receives the limit as the maximum amount the field will take.
        moneyWatcher.setMaxMoney(limitMoney);
        // With a limit of 0 or less the amount, remark and submit button are disabled, so no
        // request can be sent. A later positive limit enables them again.
        if (limitMoney <= 0) {
            MToast.showToast(this, R.string.p_invoice_tips3);
            etMoney.setEnabled(false);
            etRemark.setEnabled(false);
            btnInvoice.setEnabled(false);
        } else {
            etMoney.setEnabled(true);
            etRemark.setEnabled(true);
            btnInvoice.setEnabled(true);
        }
    }

    @Override
    public void applySucceed() {
        MToast.showToast(this, R.string.p_apply_succeed);
        goRecord();
        // Finishing after starting the record screen means back returns past this form instead of
        // to it.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }
}
