/*
 * Rewrites the amount after each edit. It puts a 0 before a leading dot, strips extra leading
 * zeros, cuts everything after two decimals, and then clamps the value to maxMoney. It writes back
 * to the Editable only when the text actually changed.
 */
package com.garvoza.client.lib.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garvoza.client.lib.utils.CommonUtil;

/**
 * 金额输入: keeps at most two decimals, no leading "." or "0"s, and caps the amount at the
 * maximum set by setMaxMoney (no cap until it is set).
 */
public class MoneyWatcher implements TextWatcher {

    private final EditText editText;
    /**
     * -1 means no cap; any value of 0 or more is a cap.
     */
    private double maxMoney = -1;

    public MoneyWatcher(EditText editText) {
        this.editText = editText;
    }

    public void setMaxMoney(double maxMoney) {
        this.maxMoney = maxMoney;
        // The current text is checked against the new cap at once, not only on the next keystroke.
        afterTextChanged(editText.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String fixed = text;
        if (fixed.startsWith(".")) fixed = "0" + fixed;
        while (fixed.length() > 1 && fixed.startsWith("0") && fixed.charAt(1) != '.') fixed = fixed.substring(1);
        int dot = fixed.indexOf('.');
        // "3.14159" has its dot at 2 and a length of 7, so it is cut to "3.14".
        if (dot >= 0 && fixed.length() - dot > 3) fixed = fixed.substring(0, dot + 3);
        if (maxMoney >= 0 && !fixed.isEmpty() && CommonUtil.s2d(fixed) > maxMoney) fixed = CommonUtil.d2s(maxMoney);
        if (!fixed.equals(text)) {
            s.replace(0, s.length(), fixed);
            editText.setSelection(s.length());
        }
    }
}
