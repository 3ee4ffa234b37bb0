package com.garvoza.keyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Binds an EditText to a LKeyboardManger: a touch or focus shows the in-app keyboard instead of
 * the system IME, losing focus hides it.
 */
public class KeyboardHelper {

    public static void bindEditTextEvent(final LKeyboardManger keyboardManger, final EditText editText) {
        //不弹出系统输入法
        editText.setShowSoftInputOnFocus(false);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    keyboardManger.showKeyboard(editText);
                }
                // The EditText still handles the touch (focus, cursor position).
                return false;
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboardManger.showKeyboard(editText);
                } else {
                    keyboardManger.hideKeyboard(editText);
                }
            }
        });
    }
}
