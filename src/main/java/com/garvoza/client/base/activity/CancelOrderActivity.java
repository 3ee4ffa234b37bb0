/*
 * Collects a cancellation reason for one order and sends it to the presenter with the order type
 * and id. The reason field is shared state: the radio group sets it to one of four fixed texts,
 * and focusing the text field empties it and unchecks the group. On confirm, if no button is
 * checked, the typed text replaces it. When focus leaves the text field, the keyboard is hidden.
 */
package com.garvoza.client.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.R;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.contract.CancelOrderContract;
import com.garvoza.client.base.model.CancelOrderModel;
import com.garvoza.client.base.presenter.CancelPresenter;
import com.garvoza.client.lib.widget.MToast;

@Route(path = "/base/CancelOrderActivity")
public class CancelOrderActivity extends MVPActivity<CancelPresenter, CancelOrderModel> implements
        RadioGroup.OnCheckedChangeListener, CancelOrderContract.COCView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_cancel)
    EditText etCancel;
    @BindView(R.id.rg_reason)
    RadioGroup rgReason;

    //原因
    private String reason = "没有司机接单";
    private long mOrderId;
    private int mType;

    @OnClick(R.id.ensure_cancel)
    void cancel() {
        // -1 means nothing is checked, either at the start or after clearCheck, so the typed text
        // becomes the reason even if it is empty. With no button checked, typing "late" sends
        // "late".
        if (rgReason.getCheckedRadioButtonId() == -1) {
            reason = etCancel.getText().toString();
        }
        mPresenter.cancelOrder(mType, mOrderId, reason);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cancel_order;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {

        setToolbar(toolbar, getString(R.string.cancel_reason));
        rgReason.setOnCheckedChangeListener(this);
        mType = getIntent().getIntExtra("order_type", -1);
        mOrderId = getIntent().getLongExtra("order_id",0);

        etCancel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // clearCheck also calls onCheckedChanged with -1, which matches no branch there,
                // so reason stays the empty string set just before.
                if (hasFocus) {
                    reason = "";
                    rgReason.clearCheck();
                } else {
                    // 隐藏键盘
                    InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                    // HIDE_NOT_ALWAYS hides a keyboard that was shown implicitly; the 0 flag
                    // requests no showing.
                    manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A preset chosen after typing wins at confirm, because the group is then checked and
        // cancel skips the typed text.
        if (checkedId == R.id.rb1) {
            reason = "没有司机接单";
        } else if (checkedId == R.id.rb2) {
            reason = "等待服务人员太久";
        } else if (checkedId == R.id.rb3) {
            reason = "服务人员不接电话";
        } else if (checkedId == R.id.rb4) {
            reason = "暂时不想要服务人员";
        }
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

}
