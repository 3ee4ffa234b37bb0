/*
 * Shows a payment-method chooser built from a Builder. Each setter records a flag or value, and
 * create() hands the Builder to the private constructor, which inflates the dialog, writes the
 * amount and hides every option whose flag is false. When pay_now is clicked, the dialog closes
 * and the checked radio button's id is turned into one of the TYPE_ constants passed to
 * OnPayClickListener.toPay. The listener and flags are read once at construction, so changing the
 * Builder after create() does not affect that dialog.
 */
package com.garvoza.client.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.utils.CommonUtil;

public class PayDialog implements View.OnClickListener {
    /**
     * Assigned before the builder check, so even a dialog built without a Builder can be shown,
     * just with the layout as inflated.
     */
    private AlertDialog mDialog;
    private RadioGroup mRG;
    private OnPayClickListener mListener;
    /**
     * Values handed to toPay. Each matches one radio id in onClick, and TYPE_SIGN comes from the
     * button controlled by the overdraw flag.
     */
    public static final int TYPE_WX = 1;
    public static final int TYPE_ALIPAY = 2;
    public static final int TYPE_SIGN = 3;
    public static final int TYPE_BALANCE = 4;
    public static final int TYPE_UNION = 5;
    public static final int TYPE_BEST = 6;


    private PayDialog(Context context, Builder builder) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
        mDialog = new AlertDialog.Builder(context, R.style.CommonDialog).setView(view).create();
        // Without a Builder, mListener and mRG stay null and no click listener is attached, so
        // pay_now does nothing.
        if (builder == null) return;
        mListener = builder.listener;
        mDialog.setCanceledOnTouchOutside(builder.cancelOutside);
        TextView payMoney = (TextView) view.findViewById(R.id.pay_money);
        // If setPayMoney was never called, the Builder's default 0.0 is what gets formatted.
        payMoney.setText(CommonUtil.d2s(builder.payMoney, "0.00"));
        mRG = (RadioGroup) view.findViewById(R.id.rg_pay);
        view.findViewById(R.id.pay_now).setOnClickListener(this);
        View wx = view.findViewById(R.id.wx_pay);
        View ali = view.findViewById(R.id.alipay_pay);
        View sign = view.findViewById(R.id.pay_sign);
        View balance = view.findViewById(R.id.balance_pay);
        View union = view.findViewById(R.id.union_pay);
        View best = view.findViewById(R.id.best_pay);
        // Every flag defaults to false in the Builder, so only the methods explicitly enabled stay
        // visible.
        setVisibility(wx, builder.wxPay);
        setVisibility(ali, builder.aliPay);
        setVisibility(sign, builder.overdraw);
        setVisibility(balance, builder.balance);
        setVisibility(union, builder.union);
        setVisibility(best, builder.best);
    }

    /**
     * Null-tolerant, so an id missing from the layout is skipped. GONE also frees the row's space
     * rather than leaving a gap.
     */
    private void setVisibility(View view, boolean isVisible) {
        if (view != null) view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void show() {
        // Guarded by isShowing, so repeated calls are no-ops while the dialog is already visible.
        if (mDialog != null && !mDialog.isShowing()) mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        // The dialog closes before any check, so with no method selected it still disappears, just
        // without a callback.
        dismiss();
        if (mRG == null || mListener == null) return;
        // Returns -1 when nothing is checked, which matches no branch, so toPay is not called. For
        // example, tapping pay_now without picking a method gives no result.
        int checkedId = mRG.getCheckedRadioButtonId();
        if (checkedId == R.id.wx_pay) {
            mListener.toPay(TYPE_WX);
        } else if (checkedId == R.id.alipay_pay) {
            mListener.toPay(TYPE_ALIPAY);
        } else if (checkedId == R.id.pay_sign) {
            mListener.toPay(TYPE_SIGN);
        } else if (checkedId == R.id.balance_pay) {
            mListener.toPay(TYPE_BALANCE);
        } else if (checkedId == R.id.union_pay) {
            mListener.toPay(TYPE_UNION);
        } else if (checkedId == R.id.best_pay) {
            mListener.toPay(TYPE_BEST);
        }
    }

    public interface OnPayClickListener {
        void toPay(int payType);
    }

    public static class Builder {
        private boolean balance;
        private OnPayClickListener listener;
        /**
         * Defaults to true, so a tap outside closes the dialog unless setCancelOutside(false) is
         * called. Such a cancel never reaches the listener.
         */
        private boolean cancelOutside = true;
        private boolean wxPay;
        private boolean aliPay;
        private boolean overdraw;
        private boolean union;
        private boolean best;
        private Context context;
        private double payMoney;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPayMoney(double money) {
            payMoney = money;
            return this;
        }

        public Builder setCancelOutside(boolean cancel) {
            cancelOutside = cancel;
            return this;
        }

        public Builder setWxPay(boolean can) {
            wxPay = can;
            return this;
        }

        public Builder setAliPay(boolean can) {
            aliPay = can;
            return this;
        }

        public Builder setOverdraw(boolean can) {
            overdraw = can;
            return this;
        }

        public Builder setBalance(boolean can) {
            balance = can;
            return this;
        }

        public Builder setUnion(boolean can) {
            union = can;
            return this;
        }

        public Builder setBest(boolean best) {
            this.best = best;
            return this;
        }

        public Builder setPayClickListener(OnPayClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the Builder's current values, so the same Builder can
         * make another.
         */
        public PayDialog create() {
            return new PayDialog(context, this);
        }
    }
}
