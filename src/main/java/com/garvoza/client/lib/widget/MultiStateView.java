package com.garvoza.client.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 多状态布局. Each child is the view of one status, named by its android:tag: "10001" content,
 * "10002" loading, "10004" error, "10005" empty, "10006" custom. A child without a numeric tag
 * is content (10001). setStatus shows the children of that status and hides the others (all
 * hidden if the status has no child). Starts at 10001. A tap on a child of any status other than
 * 10001 goes to the OnClickStateListener.
 */
public class MultiStateView extends FrameLayout {

    private static final int CONTENT = 10001;

    private int status = CONTENT;

    private OnClickStateListener onClickStateListener;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final int childStatus = statusOf(child);
            if (childStatus != CONTENT) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickStateListener != null) {
                            onClickStateListener.onClickState(childStatus, v);
                        }
                    }
                });
            }
        }
        setStatus(status);
    }

    public void setStatus(int status) {
        this.status = status;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(statusOf(child) == status ? VISIBLE : GONE);
        }
    }

    /**
     * The (first) child of this status, null if there is none.
     */
    public View getView(int status) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (statusOf(child) == status) {
                return child;
            }
        }
        return null;
    }

    public void setOnClickStateListener(OnClickStateListener onClickStateListener) {
        this.onClickStateListener = onClickStateListener;
    }

    private static int statusOf(View child) {
        Object tag = child.getTag();
        if (tag != null) {
            try {
                return Integer.parseInt(tag.toString().trim());
            } catch (NumberFormatException e) {
                return CONTENT;
            }
        }
        return CONTENT;
    }

    public interface OnClickStateListener {
        void onClickState(int status, View view);
    }
}
