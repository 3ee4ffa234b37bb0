package com.garvoza.client.lib.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 禁止输入表情: removes emoji (characters outside the basic plane and the common emoji
 * symbol blocks) as soon as they are typed into the watched EditText.
 */
public class EmojiWatcher implements TextWatcher {

    private final EditText editText;

    public EmojiWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean removed = false;
        for (int i = s.length() - 1; i >= 0; i--) {
            char c = s.charAt(i);
            if (Character.isSurrogate(c) || isEmojiSymbol(c)) {
                s.delete(i, i + 1);
                removed = true;
            }
        }
        if (removed) editText.setSelection(s.length());
    }

    private static boolean isEmojiSymbol(char c) {
        return (c >= 0x2600 && c <= 0x27BF)     // 杂项符号, 装饰符号
                || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0xFE0F || c == 0x200D;  // 变体选择符, 零宽连接符
    }
}
