/*
 * Shows a bottom-sheet number picker with an optional unit label and passes the chosen value to a
 * listener when the user confirms. The constructor sets up the picker range and both buttons. show
 * only sets the sheet's behaviour and displays it.
 */
package com.garvoza.client.zhuanxian.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvoza.client.zhuanxian.R;

public class NumberDialog {

    /**
     * 接口的回调,返回需要的数据
     */
    private OnNumClickListener listener;
    private View contentView;
    private BottomSheetDialog bottomDialog;

    public NumberDialog(Context context,int num,String unit){
        contentView= LayoutInflater.from(context).inflate(R.layout.zx_dialog_numer_picker,null);
        // With a null or empty unit, the label keeps the text from its layout.
        if (!TextUtils.isEmpty(unit)){
            TextView tvUnit=contentView.findViewById(R.id.tv_unit);
            tvUnit.setText(unit);
        }
        final NumberPicker numberPicker = contentView.findViewById(R.id.num_picker);
        // The choices run from 1 to num, inclusive; for example, num 5 gives 1, 2, 3, 4 and 5.
        numberPicker.setMaxValue(num);
        numberPicker.setMinValue(1);

        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentView.findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is read when confirm is tapped, and the dialog closes whether or not a
                // listener is set.
                if (listener!=null) {
                    int num = numberPicker.getValue();
                    listener.onNumClick(num);
                }
                dismiss();
            }
        });

        bottomDialog=new BottomSheetDialog(context);
        bottomDialog.setContentView(contentView);
        bottomDialog.setCanceledOnTouchOutside(true);
    }
    /**
     * 显示Dialog
     */
    public void show(){
        if (bottomDialog != null && contentView!=null) {
            // After setContentView the sheet container is contentView's parent; it is collapsed
            // and made not hideable, so it cannot be dragged away.
            View parent = (View) contentView.getParent();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            behavior.setHideable(false);
            bottomDialog.show();
        }
    }

    private void dismiss()
    {
        if (bottomDialog != null){
            bottomDialog.dismiss();
        }
    }
    /**
     * 点击监听
     */
    public void setOnNumClickListener(OnNumClickListener l){
        // The listener is read when confirm is tapped, so it can be set at any time before that.
        listener = l;
    }

    /**
     * 对外开放的接口回调,接收回调数据
     */
    public interface OnNumClickListener{
        void onNumClick(int num);
    }
}
