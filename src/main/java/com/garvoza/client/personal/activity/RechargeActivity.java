/*
 * Lets the user choose or type a top-up amount and a payment method, confirms the choice in a
 * dialog, then hands phone, amount and method to the presenter. The two radio groups and the
 * amount field write into the shared fields payMoney and payType, and each input clears the others
 * so only one amount source is in force. Payment methods are shown only where a stored preference
 * flag enables them. A UnionPay result that comes back through onActivityResult is reported with a
 * toast.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.unionpay.UPPayAssistEx;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.dialog.MsgDialog;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.contract.RechargeContract;
import com.garvoza.client.personal.model.RechargeModel;
import com.garvoza.client.personal.presenter.RechargePresenter;

/**
 * 用户充值界面
 */
public class RechargeActivity extends MVPActivity<RechargePresenter, RechargeModel>
        implements RadioGroup.OnCheckedChangeListener, RechargeContract.RView {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.recharge_account)
    TextView tvAccount;
    @BindView(R2.id.recharge_name)
    TextView tvName;
    @BindView(R2.id.recharge_balance)
    TextView tvBalance;
    @BindView(R2.id.rc_et_money)
    EditText etMoney;
    @BindView(R2.id.rg_money)
    RadioGroup rgMoney;
    @BindView(R2.id.rg_type)
    RadioGroup rgType;
    @BindView(R2.id.rb_alipay)
    RadioButton rbAlipay;
    @BindView(R2.id.rb_wechat)
    RadioButton rbWechat;
    @BindView(R2.id.rb_unionpay)
    RadioButton rbUnionpay;

    /**
     * Amount in yuan that the confirm button will charge; 0 means nothing is chosen.
     */
    private double payMoney;
    /**
     * Payment method code: 2 Alipay, 1 WeChat, 5 UnionPay, and -1 while none is picked.
     */
    private int payType = -1;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_recharge2));

        /*获取传递参数*/
        Intent intent = getIntent();
        // May be absent; initViews then leaves the account, name and balance labels untouched.
        Member member = intent.getParcelableExtra("pMember");

        initViews(member);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recharge;
    }

    /**
     * 初始化 界面数据源
     */
    private void initViews(Member member) {
        if (null != member){
            tvAccount.setText(getString(R.string.p_recharge_account) + "：" + member.memberAccount);
            tvName.setText(getString(R.string.p_name) + "：" + member.memberName);
            tvBalance.setText(CommonUtil.d2s(member.memberBalance) + getString(R.string.yuan));
        }

        rgMoney.setOnCheckedChangeListener(this);
        rgType.setOnCheckedChangeListener(this);
        // Changing the field's text inside this watcher re-enters afterTextChanged, so every
        // branch below also runs for the text it writes itself.
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                String editStr = editable.toString();
                // Only a text that is exactly "0" is cleared, so the amount field can never hold a
                // lone zero; clearing re-enters with empty text.
                boolean zero = editStr.length() == 1 && "0".equals(editStr);
                if (zero) editable.clear();

                // A typed amount deselects any preset, so the typed value is the one paid; an
                // emptied field pays nothing unless a preset is chosen.
                if (TextUtils.isEmpty(editable.toString())) {
                    if (rgMoney.getCheckedRadioButtonId() == -1) payMoney = 0;
                } else {
                    payMoney = Double.parseDouble(editable.toString());
                    if (rgMoney.getCheckedRadioButtonId() != -1) {
                        // Example: 300 is preset and the user types 5. payMoney becomes 5,
                        // clearCheck reaches onCheckedChanged with -1 and keeps it, and setText
                        // re-enters the watcher, which sets 5 again and stops because no preset is
                        // checked now.
                        rgMoney.clearCheck();
                        etMoney.setText(editable);
                        // The re-set text is one character long at this point, so position 1 puts
                        // the cursor at its end.
                        etMoney.setSelection(1);
                    }
                }
            }
        });

        SharedPreferences preferences = App.getMyPreferences();
        // All three flags default to false, so a method whose flag was never stored stays hidden.
        boolean aliPay = preferences.getBoolean("aliPay", false);
        boolean wxPay = preferences.getBoolean("wxPay", false);
        boolean unionPay = preferences.getBoolean("unionPay", false);

        setVisibility(rbAlipay, aliPay);
        setVisibility(rbWechat, wxPay);
        setVisibility(rbUnionpay, unionPay);

        // Starts with no method checked, so payType stays -1 until the user picks one.
        rgType.clearCheck();
    }

    private void setVisibility(View view, boolean visibility){
        if (null != view){
            view.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * RadioGroup 选择后调用
     *
     * @param radioGroup group
     * @param checkedId checked button id
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Both radio groups share this listener and are told apart by their view id.
        int groupId = radioGroup.getId();
        if (groupId == R.id.rg_money) {
            // A preset clears the typed amount. clearCheck also reports checkedId -1, which matches
            // no branch and leaves payMoney as typed.
            if (radioGroup.getCheckedRadioButtonId() != -1){
                // Emptying the field runs the watcher while a preset is checked, so it leaves
                // payMoney as it is; the preset branch below then overwrites it. Example: 250
                // typed, then tapping rb_lv2 ends with payMoney 300 and an empty field.
                etMoney.setText(null);
            }
            if (checkedId == R.id.rb_lv1){
                payMoney = 100.00;
            } else if (checkedId == R.id.rb_lv2){
                payMoney = 300.00;
            } else if (checkedId == R.id.rb_lv3){
                payMoney = 500.00;
            } else if (checkedId == R.id.rb_lv4){
                payMoney = 1000.00;
            }
        } else if (groupId == R.id.rg_type) {
            if (checkedId == R.id.rb_alipay){
                payType = 2;
            } else if (checkedId == R.id.rb_wechat){
                payType = 1;
            } else if (checkedId == R.id.rb_unionpay){
                payType = 5;
            }
        }
    }

    /**
     * 点击页面确定按钮 充值
     */
    @OnClick(R2.id.recharge_ensure)
    void recharge(){
        // Anything under 100 is refused, including the 0 left when nothing is chosen, so 99.5
        // typed by hand shows the minimum-amount toast.
        if (payMoney < 100){
            MToast.showToast(this, R.string.p_min_money2);
            return;
        }

        String msg;
        if (payType == 2){
            msg = getString(R.string.p_use_alipay);
        } else if (payType == 1){
            msg = getString(R.string.p_use_wechat);
        } else {
            // Only -1 reaches this check, since 1, 2 and 5 are the only codes ever assigned; the
            // user is asked to pick a method first.
            if (payType != 5){
                MToast.showToast(this, "选择支付方式");
                return;
            }
            msg = getString(R.string.p_use_unionpay);
        }
        // The question names the method and the amount, e.g. the UnionPay text followed by the
        // formatted 300, the currency unit and a question mark.
        msg += CommonUtil.d2s(payMoney) + getString(R.string.yuan) + "?";

        new MsgDialog.Builder(this)
                .setTitle(R.string.tips3)
                .setMessage(msg)
                .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        // The phone number is stored encrypted in preferences and is decrypted
                        // with the local key only when the user confirms.
                        String phone = EnDecUtil.decrypt(App.getMyPreferences()
                                .getString("phone", null), EnDecUtil.LOCAL_KEY);

                        // payMoney and payType are read when the button is pressed, not when the
                        // dialog was built.
                        mPresenter.recharge(RechargeActivity.this, phone, payMoney, payType);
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

    /**
     * 加载框  用于相应操作的提示
     */
    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    /* ⬇ 支付结果处理 ⬇ */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the UnionPay plugin's result is handled. A null intent is ignored, and an unknown
        // pay_result shows nothing.
        if (requestCode == UPPayAssistEx.REQUEST_CODE) handleUnionPayResult(intent);
    }

    private void handleUnionPayResult(Intent intent){
        if (null == intent) return;

        // equalsIgnoreCase returns false for a missing extra, so a null pay_result shows no toast.
        String pay_result = intent.getStringExtra("pay_result");
        if ("fail".equalsIgnoreCase(pay_result)) {
            MToast.showToast(this, R.string.base_pay_fail);
        } else if ("cancel".equalsIgnoreCase(pay_result)) {
            MToast.showToast(this, R.string.base_cancel_pay);
        } else if ("success".equalsIgnoreCase(pay_result)) {
            MToast.showToast(this, R.string.base_pay_succeed);
        }
    }
    /* ⬆ end 支付结果处理 ⬆ */

}
