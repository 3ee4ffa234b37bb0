/*
 * A single-line TextView set to scroll its text as a marquee with no repeat limit. Marquee
 * scrolling only runs while the view reports focus, so isFocused always returns true. This keeps
 * the text scrolling whether or not the view really holds focus.
 */
package com.garvoza.client.lib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 通过重写isFocused()方法，让任何情况下该控件都能获取焦点，最终达到自动滚动效果。
 * android:singleLine="true"
 * android:ellipsize="marquee"
 * android:marqueeRepeatLimit="marquee_forever"
 * <p>
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //设置单行
        setSingleLine();
        //显示样式
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        //重复次数
        setMarqueeRepeatLimit(-1);
        //可点击
        setClickable(true);

    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
