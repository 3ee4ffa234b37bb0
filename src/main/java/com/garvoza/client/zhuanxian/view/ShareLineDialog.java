/*
 * Shows a bottom sheet with three share targets. A tap on a target is turned from its view id into
 * one of the SHARE_ codes, passed to the listener, and then the sheet closes. The listener is
 * optional; without one, a tap only closes the sheet.
 */
package com.garvoza.client.zhuanxian.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvoza.client.zhuanxian.R;

/**
 * 分享弹窗
 */
public class ShareLineDialog implements View.OnClickListener {

    private View bottomView;
    private BottomSheetDialog bottomDialog;
    private OnShareClickListener listener;

    /**
     * These codes are the values passed to onShareClick.
     */
    public static final int SHARE_QQ=1;
    public static final int SHARE_WECHAT=2;
    public static final int SHARE_SMS=3;

    public ShareLineDialog(Context context){
        bottomView= LayoutInflater.from(context).inflate(R.layout.zx_dialog_share,null);
        View line_qq=bottomView.findViewById(R.id.line_qq);
        View line_wechat=bottomView.findViewById(R.id.line_weixin);
        View line_sms=bottomView.findViewById(R.id.line_sms);

        line_qq.setOnClickListener(this);
        line_wechat.setOnClickListener(this);
        line_sms.setOnClickListener(this);

        bottomDialog=new BottomSheetDialog(context);
        bottomDialog.setContentView(bottomView);
        bottomDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 显示Dialog
     */
    public void show(){
        if (bottomDialog != null && bottomView!=null) {
            // The container is found through the view's parent, as BottomSheetBehavior requires;
            // unlike the other pickers, hideable is left unchanged.
            View parent = (View) bottomView.getParent();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomDialog.show();
        }
    }
    /**
     * 取消Dialog
     */
    public void dismiss()
    {
        if (bottomDialog != null){
            bottomDialog.dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap only closes the dialog.
        if (listener!=null && v !=null){
            int id=v.getId();
            if (id==R.id.line_qq){
                //分享到QQ
                listener.onShareClick(SHARE_QQ);
            }else if (id==R.id.line_weixin){
                //分享到微信
                listener.onShareClick(SHARE_WECHAT);
            }else if (id==R.id.line_sms){
                //短信
                listener.onShareClick(SHARE_SMS);
            }
            // The dialog closes after the callback, even when the clicked id matches none of the
            // three targets.
            dismiss();
        }else {
            dismiss();
        }
    }

    public void setOnShareClickListener(OnShareClickListener listener){
        this.listener=listener;
    }

    public interface OnShareClickListener{
        /**
         * entrance is SHARE_QQ, SHARE_WECHAT or SHARE_SMS.
         */
        void onShareClick(int entrance);
    }
}
