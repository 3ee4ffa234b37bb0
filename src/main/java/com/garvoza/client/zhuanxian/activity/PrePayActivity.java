/*
 * Prepayment screen for one order, opened by route with an orderId. initOnCreate injects the id,
 * registers for EventBus events, listens to the payment radio group and asks the presenter to load
 * payment info, after which the PrePayContract.PView callbacks update the screen. showPayInfo
 * reveals the allowed payment options and shows budgetPay as both the payable amount and the
 * service fee while hiding the prepayment row. The pay button sends the selected payType code to
 * the presenter; a non-cancelable checking dialog appears on an EventCheckPay or an option 5
 * success, and orderComplete opens the running-order screen unless it is already open.
 */
package com.garvoza.client.zhuanxian.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.base.event.EventCheckPay;
import com.garvoza.client.base.util.NotificaionUtils;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.dialog.LoadingDialog;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.R2;
import com.garvoza.client.zhuanxian.contract.PrePayContract;
import com.garvoza.client.zhuanxian.model.PrePayModel;
import com.garvoza.client.zhuanxian.presenter.PrePayPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached through ARouter at this path, with orderId taken from the orderId extra.
 */
@Route(path = "/zhuanxian/PrePayActivity")
public class PrePayActivity extends MVPActivity<PrePayPresenter, PrePayModel> implements PrePayContract.PView,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Bound from zx_activity_prepay when the view binding is created; a missing id makes binding
     * throw.
     */
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.shuold_pay)
    TextView tvShoulPay; //应付
    @BindView(R2.id.service_cash)
    TextView tvServiceFee; //服务费
    @BindView(R2.id.guolu_fee)
    TextView tvGLFee; //过路费
    @BindView(R2.id.yc_fee)
    TextView tvYCFee; //远程费
    @BindView(R2.id.other_fee)
    TextView tvOtherFee; //其它费用
    @BindView(R2.id.pre_pay)
    TextView tvPrePay; //预付
    @BindView(R2.id.coupon_money)
    TextView tvCoupon; //优惠券

    /**
     * showPayInfo only ever sets these buttons to VISIBLE and never hides one.
     */
    @BindView(R2.id.rg_pay)
    RadioGroup rgPay;
    @BindView(R2.id.wx_pay)
    RadioButton rbWx;
    @BindView(R2.id.alipay_pay)
    RadioButton rbAlipay;
    @BindView(R2.id.pay_sign)
    RadioButton rbSign;
    @BindView(R2.id.union_pay)
    RadioButton rbUnionpay;
    @BindView(R2.id.best_pay)
    RadioButton rbBestpay;

    /**
     * Hidden in showPayInfo on every successful load.
     */
    @BindView(R2.id.rl_pre_pay)
    RelativeLayout rlPrePayLayout;

    /**
     * Filled by ARouter.inject in initOnCreate; loadPayInfo reads it next, so injection must come
     * first.
     */
    @Autowired
    public long orderId;

    /**
     * 1 微信
     * 2 支付宝
     * 3 余额
     * 4 签单
     * 5 银联支付
     * 6 翼支付
     */
    private int payType = 3;
    /**
     * Created on first use in setPayResultLoading and reused afterwards; the user cannot dismiss
     * it.
     */
    private LoadingDialog payLoading;

    /**
     * Sends the current payType, 3 until a listed button is checked.
     */
    @OnClick(R2.id.pay_now)
    void toPay() {
        mPresenter.pay(this, payType);
    }

    /**
     * Runs on the main thread for each EventCheckPay posted between registration in initOnCreate
     * and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCheckLoading(EventCheckPay eventCheckPay) {
        setPayResultLoading(true);
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        setToolbar(toolbar, "预付");
        EventBus.getDefault().register(this);
        rgPay.setOnCheckedChangeListener(this);
        mPresenter.loadPayInfo(orderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zx_activity_prepay;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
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
    public void showPayInfo(PayOrderInfo payOrderInfo) {
        // Without payment info the screen closes at once and no field is filled.
        if (payOrderInfo == null) {
            finish();
            return;
        }
        if (payOrderInfo.aliPay) {
            rbAlipay.setVisibility(View.VISIBLE);
        }
        if (payOrderInfo.weixinPay) {
            rbWx.setVisibility(View.VISIBLE);
        }
        if (payOrderInfo.overdraw) {
            rbSign.setVisibility(View.VISIBLE);
        }
        if (payOrderInfo.unionPay) {
            rbUnionpay.setVisibility(View.VISIBLE);
        }
        if (payOrderInfo.bestPay) {
            rbBestpay.setVisibility(View.VISIBLE);
        }
        String yuan = getString(R.string.yuan);
        // budgetPay is shown as the payable amount without the yuan suffix; the other fees get the
        // suffix.
        tvShoulPay.setText(CommonUtil.d2s(payOrderInfo.budgetPay, "0.00"));
        tvGLFee.setText(CommonUtil.d2s(payOrderInfo.guoluMoney, "0.00") + yuan);
        tvYCFee.setText(CommonUtil.d2s(payOrderInfo.yuanchengMoney, "0.00") + yuan);
        tvOtherFee.setText(CommonUtil.d2s(payOrderInfo.otherMoney, "0.00") + yuan);
        tvPrePay.setText(CommonUtil.d2s(payOrderInfo.preyMoney, "0.00") + yuan);
        tvCoupon.setText(CommonUtil.d2s(payOrderInfo.couponMoney, "0.00") + yuan);
        // The service fee line repeats budgetPay instead of deriving it from other fees; budgetPay
        // 80 shows 80.00 in both fields.
        double serviceFee = payOrderInfo.budgetPay;
        rlPrePayLayout.setVisibility(View.GONE);
        tvServiceFee.setText(CommonUtil.d2s(serviceFee, "0.00") + yuan);
    }

    @Override
    public void orderComplete(long orderId) {
        MToast.showToast(this, "付款成功");
        // Clears the notification posted under id 5 before moving on.
        NotificaionUtils.cancel(this, 5);
        // If ActivityManager already tracks a running-order screen, no new one is opened;
        // otherwise the id goes as mOrderId. This screen finishes either way.
        if (!ActivityManager.getInstance().existActivity("zhuanxian.activity.ZXRunActivity")) {
            Uri uri = Uri.parse("arouter://client.garvoza.com/zhuanxian/ZXRunActivity?mOrderId=" + orderId);
            ARouter.getInstance().build(uri).navigation();
        }
        finish();
    }

    @Override
    public void setPayResultLoading(boolean isShow) {
        // A finishing activity gets no dialog; the later isFinishing checks repeat the guard right
        // before show and dismiss.
        if (isFinishing()) return;
        if (payLoading == null) {
            payLoading = new LoadingDialog(this, getString(R.string.check_pay_result));
            payLoading.setCancelable(false);
        }
        if (isShow) {
            // Showing is skipped while the dialog is up, so repeated events leave a single dialog.
            if (!payLoading.isShowing() && !isFinishing()) payLoading.show();
        } else {
            if (!isFinishing()) payLoading.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Maps the checked button to the payType codes documented on that field; an unlisted id
        // keeps the previous code.
        if (checkedId == R.id.wx_pay) {
            payType = 1;
        } else if (checkedId == R.id.alipay_pay) {
            payType = 2;
        } else if (checkedId == R.id.balance_pay) {
            payType = 3;
        } else if (checkedId == R.id.pay_sign) {
            payType = 4;
        } else if (checkedId == R.id.union_pay) {
            payType = 5;
        } else if (checkedId == R.id.best_pay) {
            payType = 6;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only option 5 results are read; results while any other code is selected are ignored.
        if (payType == 5) {
            handleUnionPayResult(data);
        }
    }

    /**
     * Reads the pay_result extra: fail and cancel show a toast, success shows the checking dialog,
     * and any other value, null included, does nothing.
     */
    private void handleUnionPayResult(Intent data) {
        if (data == null) {
            return;
        }
        if (data.getExtras() != null) {
            String result = data.getExtras().getString("pay_result");
            if ("fail".equalsIgnoreCase(result)) {
                MToast.showToast(this, R.string.base_pay_fail);
            } else if ("cancel".equalsIgnoreCase(result)) {
                MToast.showToast(this, R.string.base_cancel_pay);
            } else if ("success".equalsIgnoreCase(result)) {
                // Success does not complete the order here; it only brings up the checking dialog.
                setPayResultLoading(true);
            }
        } else {
            String result = data.getStringExtra("result");
            if (!TextUtils.isEmpty(result) && result.contains("支付成功")) {
                setPayResultLoading(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no EventCheckPay reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
