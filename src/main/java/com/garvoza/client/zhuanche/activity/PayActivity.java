/*
 * Runs the settlement screen for one order, identified by the routed orderId. On creation it
 * injects route parameters, registers with EventBus, listens to the payment radio group and asks
 * the presenter for pay info, which comes back through showPayInfo to reveal payment options and
 * fill in the fee rows. The pay button passes the currently selected payType code to the
 * presenter. Payment results come back by several paths: onActivityResult for union pay, a WeChat
 * mini program response left in Config.wxResp and read in onResume, the isToAlipay flag that makes
 * onResume reload pay info, and an EventCheckPay event that opens the result-check dialog.
 * orderComplete shows a toast, clears the notification, opens the estimate screen if it is not
 * already open, and finishes.
 */
package com.garvoza.client.zhuanche.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.base.event.EventCheckPay;
import com.garvoza.client.base.util.NotificaionUtils;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.dialog.LoadingDialog;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.R2;
import com.garvoza.client.zhuanche.contract.PayContract;
import com.garvoza.client.zhuanche.model.PayModel;
import com.garvoza.client.zhuanche.presenter.PayPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/zhuanche/PayActivity")
public class PayActivity extends MVPActivity<PayPresenter, PayModel> implements PayContract.PView, RadioGroup.OnCheckedChangeListener {

    private String TAG = "PayActivity";

    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    @BindView(R2.id.shuold_pay)
    TextView tvShouldPay;//应付金额
    @BindView(R2.id.service_cash)
    TextView tvServiceFee;//服务费
    @BindView(R2.id.guolu_fee)
    TextView tvGLFee;//过路费
    @BindView(R2.id.yc_fee)
    TextView tvYCFee;//远程费
    @BindView(R2.id.other_fee)
    TextView tvOtherFee;//其他费用
    @BindView(R2.id.pre_pay)
    TextView tvPrePay;//提前支付
    @BindView(R2.id.coupon_money)
    TextView tvCoupon;//红包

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
    RadioButton rbBestPay;

    private LoadingDialog payLoading;

    /**
     * Filled in by ARouter's inject call in initOnCreate, so it can only be read after that call.
     */
    @Autowired
    public long orderId;
    /**
     * Set through setToAlipay and consumed once in onResume, so only the resume that follows a
     * trip to Alipay reloads pay info.
     */
    private boolean isToAlipay = false; //判断支付宝是否唤起
    /**
     * Payment code sent to the presenter: 1 WeChat, 2 Alipay, 3 balance, 4 pay_sign, 5 union pay,
     * 6 best_pay. The default of 3 applies when the user never touches the radio group.
     */
    private int payType = 3;

    @Override
    protected int getLayoutResId() {
        return R.layout.zc_activity_pay;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Must run before loadPayInfo below, or orderId is still unset when the request is made.
        ARouter.getInstance().inject(this);
        setToolbar(toolbar, getString(R.string.settlement));
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        rgPay.setOnCheckedChangeListener(this);
        mPresenter.loadPayInfo(orderId);
    }

    @OnClick(R2.id.pay_now)
    void toPay() {
        mPresenter.pay(PayActivity.this, payType);
    }

    /**
     * MAIN thread mode lets the dialog be shown from an event posted on any thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCheckLoading(EventCheckPay event) {
        setPayResultLoading(true);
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
    public void showPayInfo(PayOrderInfo orderInfo) {
        // A null result means there is nothing to settle, so the screen closes.
        if (orderInfo == null) {
            finish();
            return;
        }

        // The flags only ever make an option visible; a false flag leaves that button as the
        // layout set it.
        if (orderInfo.aliPay) rbAlipay.setVisibility(View.VISIBLE);
        if (orderInfo.weixinPay) rbWx.setVisibility(View.VISIBLE);
        if (orderInfo.overdraw) rbSign.setVisibility(View.VISIBLE);
        if (orderInfo.unionPay) rbUnionpay.setVisibility(View.VISIBLE);
        if (orderInfo.bestPay) rbBestPay.setVisibility(View.VISIBLE);

        String unit = getString(R.string.yuan);
        // The amount due is shown without the yuan unit, unlike the fee rows below.
        tvShouldPay.setText(CommonUtil.d2s(orderInfo.payMoney, "0.00"));
        tvGLFee.setText(CommonUtil.d2s(orderInfo.guoluMoney, "0.00") + unit);
        tvYCFee.setText(CommonUtil.d2s(orderInfo.yuanchengMoney, "0.00") + unit);
        tvOtherFee.setText(CommonUtil.d2s(orderInfo.otherMoney, "0.00") + unit);
        tvPrePay.setText(CommonUtil.d2s(orderInfo.preyMoney, "0.00") + unit);
        tvCoupon.setText(CommonUtil.d2s(orderInfo.couponMoney, "0.00") + unit);
        // The service fee is derived from realCash minus the long-distance and other fees; tolls
        // and prepayment are not subtracted. For example, realCash 58.5, yuanchengMoney 10 and
        // otherMoney 3.5 give 45.00.
        double serviceFee = orderInfo.realCash - orderInfo.yuanchengMoney - orderInfo.otherMoney;
        tvServiceFee.setText(CommonUtil.d2s(serviceFee, "0.00") + unit);
    }

    @Override
    public void orderComplete(long orderId) {
        //先判断评价页面是否存在，不存在则跳转到评价页面
        MToast.showToast(this, R.string.settlement_complete);
        // Cancels the notification posted under id 2.
        NotificaionUtils.cancel(this, 2);
        // Checks by class-name string so a second estimate screen is not stacked on one that is
        // already open.
        if (!ActivityManager.getInstance().existActivity("zhuanche.activity.OrderEstimateActivity")) {
            // For example, orderId 123 gives a URI ending in ?orderId=123, which ARouter resolves
            // to the estimate screen.
            Uri uri = Uri.parse("arouter://client.garvoza.com/zhuanche/OrderEstimateActivity?orderId=" + orderId);
            ARouter.getInstance().build(uri).navigation();
        }
        // Finishes whether or not navigation happened.
        finish();
    }

    @Override
    public void setPayResultLoading(boolean isShow) {
        // Skips any dialog work while the activity is finishing, since showing a dialog on a
        // closing window is unsafe.
        if (isFinishing())
            return;
        // Created lazily once and then reused; it cannot be cancelled, so Back cannot hide it
        // while the result is being checked.
        if (payLoading == null) {
            payLoading = new LoadingDialog(this, getString(R.string.check_pay_result));
            payLoading.setCancelable(false);
        }
        if (isShow) {
            // The isShowing check keeps repeated success signals from calling show again.
            if (!payLoading.isShowing() && !isFinishing())
                payLoading.show();
        } else {
            if (!isFinishing())
                payLoading.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that matches no branch leaves payType unchanged.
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
        // Only union pay reports its result through an activity result; the other methods come
        // back through onResume or events.
        if (payType == 5) {
            handleOtherPayResult(data);
        }
    }

    private void handleOtherPayResult(Intent data) {
        if (data == null) {
            return;
        }

        // The pay_result extra is checked first; success only opens the check dialog and does not
        // mark the order as paid here.
        if (data.getExtras() != null) {
            String result = data.getExtras().getString("pay_result");
            if ("fail".equalsIgnoreCase(result)) {
                MToast.showToast(this, R.string.base_pay_fail);
                return;
            } else if ("cancel".equalsIgnoreCase(result)) {
                MToast.showToast(this, R.string.base_cancel_pay);
                return;
            } else if ("success".equalsIgnoreCase(result)) {
                setPayResultLoading(true);
                return;
            }
        }

        // Fallback for results that carry text: only a result containing the payment-success
        // phrase opens the check dialog, and any other value is silently ignored.
        String result = data.getStringExtra("result");
        if (!TextUtils.isEmpty(result) && result.contains("支付成功")) {
            setPayResultLoading(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event reaches an activity that is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e(TAG, "onResume");
        Log.e(TAG,Config.wxResp!=null? Config.wxResp.toString():"wxRespisnull");
        if(Config.wxResp!=null) {
            Log.e(TAG, Config.wxResp.toString());
            // Only mini program launch responses are handled; a response of any other type stays
            // in Config.wxResp.
            if(Config.wxResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
              WXLaunchMiniProgram.Resp resp = (WXLaunchMiniProgram.Resp) Config.wxResp;
                // Cleared before parsing so the response is handled only once, even when the JSON
                // is bad.
                Config.wxResp = null;
                try {
                    // getString throws if return_message is missing, so that case ends in the
                    // catch block below and shows no toast.
                    JSONObject data = new JSONObject(resp.extMsg.toString());
                    if(data.getString("return_message").indexOf("支付成功")>=0){
                        MToast.showToast(this, R.string.pay_succeed);
                        // On success the screen reloads pay info instead of finishing; what
                        // follows depends on the presenter's response.
                        mPresenter.loadPayInfo(orderId);
                    }else{
                        MToast.showToast(this, R.string.base_pay_fail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        //只有在从支付宝返回时才去检查支付结果
        if (isToAlipay) {
            // Reset before reloading so a later resume, for example after the app was sent to the
            // background, does not check again.
            isToAlipay = false;
            mPresenter.loadPayInfo(orderId);
        }
    }

    @Override
    public void setToAlipay(boolean isToAlipay) {
        this.isToAlipay = isToAlipay;
    }
}
