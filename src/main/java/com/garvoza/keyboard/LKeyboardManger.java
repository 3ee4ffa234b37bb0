/*
 * Builds an on-screen keyboard from plain views and attaches it once to the bottom of the given
 * root layout. After that it types into whichever EditText showKeyboard received last.
 * showKeyboard must run before any key does anything: it records the target, suppresses the system
 * input method, creates the views on first use, and rebuilds the keys only when the layout kind
 * changes. Key clicks go through onKey to input or delete, which edit the target's Editable at its
 * selection. Hiding only changes visibility, so the same views are reused on every show.
 */
package com.garvoza.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garvoza.client.lib.R;

/**
 * 安全键盘: an in-app keyboard shown at the bottom of a fragment's root view instead of the system
 * IME. Number fields get a digit pad, text (password) fields digits and letters. Keys type into the
 * EditText given to showKeyboard; the keys are built in code.
 */
public class LKeyboardManger {

    /**
     * Function keys are named by multi-character strings. createKey tells them from typed keys by
     * length, so every typed key must be exactly one character.
     */
    private static final String KEY_DELETE = "delete";
    private static final String KEY_SHIFT = "shift";
    /**
     * Digit pad with three keys per row. The empty string is a blank spacer that gets no click
     * listener.
     */
    private static final String[][] NUMBER_ROWS = {
            {"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", KEY_DELETE}};
    /**
     * Row weights are 10, 10, 9, and 1.5 + 7 + 1.5 = 10 for the last row, because shift and delete
     * are wider there.
     */
    private static final String[][] LETTER_ROWS = {
            {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
            {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"},
            {"a", "s", "d", "f", "g", "h", "j", "k", "l"},
            {KEY_SHIFT, "z", "x", "c", "v", "b", "n", "m", KEY_DELETE}};

    /**
     * Used only to reach the activity window in hideSystemKeyboard.
     */
    private final Fragment fragment;
    /**
     * Cast in the constructor, so the root passed in must be a ViewGroup.
     */
    private final ViewGroup rootView;
    private final Context context;
    //键盘和它上方的占位(根布局为竖直LinearLayout时把键盘推到底部)
    private LinearLayout keyboardView;
    private View spaceView;
    /**
     * Holds only the key rows. buildKeys replaces these rows while the title bar stays.
     */
    private LinearLayout keysView;
    private TextView shiftKey;
    /**
     * Target of typed keys. It is null until the first showKeyboard, and hiding does not clear it.
     */
    private EditText editText;
    /**
     * Records which row set the built keys show. showKeyboard compares against it to skip needless
     * rebuilds.
     */
    private boolean letterMode;
    /**
     * Shift state. It resets to lowercase whenever the layout kind changes.
     */
    private boolean upperCase;

    public LKeyboardManger(Fragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = (ViewGroup) rootView;
        this.context = rootView.getContext();
    }

    /** Shows the keyboard typing into editText: digits for number/phone fields, digits and letters for text fields. */
    public void showKeyboard(EditText editText) {
        // Set first, so later key presses and hideKeyboard(EditText) refer to this field.
        this.editText = editText;
        hideSystemKeyboard(editText);
        if (keyboardView == null) {
            createKeyboardView();
        }
        // Only the input class counts. A text field with a password variation still gets letters,
        // while number and phone classes get the digit pad. For example, TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD masked with TYPE_MASK_CLASS is TYPE_CLASS_TEXT.
        boolean letters = (editText.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT;
        // A child count of 0 means keys were never built. This forces the first build even when
        // letters equals the default false.
        if (keysView.getChildCount() == 0 || letters != letterMode) {
            letterMode = letters;
            upperCase = false;
            buildKeys();
        }
        keyboardView.setVisibility(View.VISIBLE);
        // spaceView exists only for a vertical LinearLayout root.
        if (spaceView != null) {
            spaceView.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        if (keyboardView != null) {
            keyboardView.setVisibility(View.GONE);
            if (spaceView != null) {
                spaceView.setVisibility(View.GONE);
            }
        }
    }

    /** Hides the keyboard if it is typing into editText. */
    void hideKeyboard(EditText editText) {
        // Compares references, so focus leaving some other field does not hide a keyboard that now
        // serves a different field.
        if (this.editText == editText) {
            hideKeyboard();
        }
    }

    private void hideSystemKeyboard(EditText editText) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            // Keeps the system keyboard hidden for the whole window, not only this field. The mode
            // stays set after this keyboard hides.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Closes a system keyboard that is already open on this field's window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private void createKeyboardView() {
        keyboardView = new LinearLayout(context);
        keyboardView.setOrientation(LinearLayout.VERTICAL);
        keyboardView.setBackgroundColor(ContextCompat.getColor(context, R.color.kb_bg));
        keyboardView.setPadding(dp(3), 0, dp(3), dp(3));
        // Being clickable, the container consumes taps in the gaps between keys so they do not
        // reach views beneath it.
        keyboardView.setClickable(true);
        // Created hidden. showKeyboard makes it visible after the keys are built.
        keyboardView.setVisibility(View.GONE);

        //标题栏: 安全键盘 + 完成
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText(R.string.kb_title);
        title.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        title.setGravity(Gravity.CENTER);
        // Zero width with weight 1 lets the title fill whatever space the done button leaves.
        titleBar.addView(title, new LinearLayout.LayoutParams(0, dp(36), 1));
        TextView done = new TextView(context);
        done.setText(R.string.kb_done);
        done.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        done.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        done.setGravity(Gravity.CENTER);
        done.setPadding(dp(12), 0, dp(12), 0);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        titleBar.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(36)));
        keyboardView.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        keysView = new LinearLayout(context);
        keysView.setOrientation(LinearLayout.VERTICAL);
        keyboardView.addView(keysView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //放在根布局底部
        if (rootView instanceof LinearLayout && ((LinearLayout) rootView).getOrientation() == LinearLayout.VERTICAL) {
            // In a vertical LinearLayout, the weighted empty spacer takes the leftover height and
            // pushes the keyboard to the bottom. It is shown and hidden together with the
            // keyboard, so while the keyboard is hidden the other children keep their space.
            spaceView = new View(context);
            spaceView.setVisibility(View.GONE);
            rootView.addView(spaceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            rootView.addView(keyboardView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (rootView instanceof FrameLayout) {
            // In a FrameLayout, bottom gravity places the keyboard over the content at the bottom
            // edge.
            rootView.addView(keyboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        } else if (rootView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // In a RelativeLayout, the ALIGN_PARENT_BOTTOM rule pins the keyboard to the bottom.
            rootView.addView(keyboardView, lp);
        } else {
            // Any other root simply appends the keyboard. Where it ends up depends on that layout.
            rootView.addView(keyboardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void buildKeys() {
        // Case and layout are baked into each key's label and size, so every row is rebuilt from
        // scratch.
        keysView.removeAllViews();
        shiftKey = null;
        for (String[] row : letterMode ? LETTER_ROWS : NUMBER_ROWS) {
            LinearLayout rowView = new LinearLayout(context);
            for (String key : row) {
                rowView.addView(createKey(key));
            }
            keysView.addView(rowView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView createKey(final String key) {
        TextView keyView = new TextView(context);
        keyView.setGravity(Gravity.CENTER);
        keyView.setTextColor(ContextCompat.getColor(context, R.color.text_default));
        // A length other than 1 marks delete, shift and the empty spacer as function keys, so the
        // spacer also gets the function background.
        boolean function = key.length() != 1;
        keyView.setBackgroundResource(function ? R.drawable.kb_key_fun_bg : R.drawable.kb_key_bg);
        float weight = 1;
        if (key.equals(KEY_DELETE)) {
            keyView.setText(R.string.kb_delete);
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Delete is wider only in letter mode. On the digit pad it matches the other keys.
            weight = letterMode ? 1.5f : 1;
        } else if (key.equals(KEY_SHIFT)) {
            shiftKey = keyView;
            keyView.setText(upperCase ? R.string.kb_shift_lower : R.string.kb_shift_upper);
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            weight = 1.5f;
        } else {
            // Labels follow upperCase. toUpperCase leaves digits as they are.
            keyView.setText(upperCase ? key.toUpperCase() : key);
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, letterMode ? 18 : 22);
        }
        // The empty spacer gets no listener, so tapping it does nothing.
        if (!key.isEmpty()) {
            keyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
        }
        // Zero width plus weight shares the row width by weight. Height is 42dp in letter mode and
        // 48dp on the digit pad.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(letterMode ? 42 : 48), weight);
        // There is no bottom margin. The container's 3dp bottom padding spaces the last row
        // instead.
        lp.setMargins(dp(3), dp(3), dp(3), 0);
        keyView.setLayoutParams(lp);
        return keyView;
    }

    private void onKey(String key) {
        if (key.equals(KEY_SHIFT)) {
            // Shift toggles and stays on until pressed again. It rebuilds every key so all labels
            // show the new case.
            upperCase = !upperCase;
            buildKeys();
        } else if (key.equals(KEY_DELETE)) {
            delete();
        } else {
            // The stored key string is lowercase. Case is applied here at input time.
            input(upperCase ? key.toUpperCase() : key);
        }
    }

    //在光标处输入(替换选中的文字); 输入过滤器(如maxLength)照常生效
    private void input(String text) {
        // Keys do nothing until showKeyboard has set a target.
        if (editText == null) {
            return;
        }
        Editable editable = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative selection means there is no cursor, so input is appended at the end.
        if (start < 0 || end < 0) {
            start = end = editable.length();
        }
        // min and max handle a selection made backwards. Example: text abc with the selection
        // running from 3 back to 1 and key 9 gives replace(1, 3, "9"), which results in a9.
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }

    //删除选中的文字或光标前一个字符
    private void delete() {
        if (editText == null) {
            return;
        }
        Editable editable = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0 || end < 0) {
            start = end = editable.length();
        }
        // A selection is removed whole. Otherwise one char before the cursor is deleted, and at
        // position 0 nothing is deleted.
        if (start != end) {
            editable.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            editable.delete(start - 1, start);
        }
    }

    private int dp(float dp) {
        // Converts dp to pixels for the current display. The cast truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
