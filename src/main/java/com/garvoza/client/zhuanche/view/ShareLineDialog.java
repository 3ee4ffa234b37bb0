/*
 * Shows a bottom sheet with three share choices and reports the tapped one to an
 * OnShareClickListener as SHARE_QQ, SHARE_WECHAT or SHARE_SMS. The sheet closes after every tap.
 */
package com.garvoza.client.zhuanche.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvoza.client.zhuanche.R;

/**
 * 分享方式的弹框
 */

public class ShareLineDialog implements View.OnClickListener {

    public static final int SHARE_QQ = 1;
    public static final int SHARE_WECHAT = 2;
    public static final int SHARE_SMS = 3;

    private BottomSheetDialog bottomDialog;
    private View bottomView;
    private OnShareClickListener listener;

    public ShareLineDialog(Context context) {
        bottomView = LayoutInflater.from(context).inflate(R.layout.zc_dialog_share, null);
        bottomView.findViewById(R.id.line_qq).setOnClickListener(this);
        bottomView.findViewById(R.id.line_weixin).setOnClickListener(this);
        bottomView.findViewById(R.id.line_sms).setOnClickListener(this);

        bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(bottomView);
        bottomDialog.setCanceledOnTouchOutside(true);
    }

    public void show() {
        if (bottomDialog != null && bottomView != null) {
            // The sheet container is reset to collapsed on every show, so a sheet left expanded
            // reopens collapsed.
            BottomSheetBehavior.from((View) bottomView.getParent()).setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomDialog.show();
        }
    }

    public void dismiss() {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a tap only closes the sheet, so the listener must be registered
        // before show to receive a choice.
        if (listener == null || view == null) {
            dismiss();
            return;
        }

        int id = view.getId();
        if (id == R.id.line_qq) {
            listener.onShareClick(SHARE_QQ);
        } else if (id == R.id.line_weixin) {
            listener.onShareClick(SHARE_WECHAT);
        } else if (id == R.id.line_sms) {
            listener.onShareClick(SHARE_SMS);
        }
        // Dismissal comes after the callback, so the listener runs while the sheet is still
        // showing.
        dismiss();
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    public interface OnShareClickListener {
        void onShareClick(int shareType);
    }
}
