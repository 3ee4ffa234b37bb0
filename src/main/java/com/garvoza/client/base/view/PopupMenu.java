/*
 * Shows a small action menu next to an anchor view, with an arrow view (popup_jiantou) lined up on
 * the anchor's horizontal centre. The constructor measures the content once and stores its natural
 * width and the arrow's distance from the right edge. show uses both values to place the window.
 * Taps on the five entries become the int constants passed to OnMenuClickListener, and every tap
 * closes the popup.
 */
package com.garvoza.client.base.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvoza.client.base.R;

public class PopupMenu extends PopupWindow implements View.OnClickListener {
    /**
     * Distance from the popup's right edge to the arrow's centre, set once in the constructor.
     */
    private int offset = 0;
    private int viewWidth;
    public static final int URGE = 1;
    public static final int CANCEL = 2;
    public static final int CALL = 3;
    public static final int EMERENCY_PHONE = 4;
    public static final int SHARE_LINE = 5;
    private OnMenuClickListener mOnMenuClickListener;

    public void setOnClickListener(OnMenuClickListener onMenuClickListener) {
        this.mOnMenuClickListener = onMenuClickListener;
    }

    public PopupMenu(Context context, int orderState, int from) {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // PopupWindow reacts to outside touches only when it has a background, so an empty
        // ColorDrawable is set rather than none.
        setBackgroundDrawable(new ColorDrawable());
        View view = LayoutInflater.from(context).inflate(R.layout.popup_menu, null);
        setContentView(view);
        // UNSPECIFIED lets the content take its natural size. The width is needed before show
        // because the window is placed by its left edge.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        viewWidth = view.getMeasuredWidth();
        View jiantou = view.findViewById(R.id.popup_jiantou);
        jiantou.measure(spec, spec);
        // Example: a rightMargin of 20 and an arrow 16 wide give an offset of 28. The cast
        // requires the arrow's parent to use margin layout params.
        offset = ((ViewGroup.MarginLayoutParams) jiantou.getLayoutParams()).rightMargin;
        offset += jiantou.getMeasuredWidth() / 2;
        TextView chuichuiUrgeOrder = (TextView) view.findViewById(R.id.p_chui_chui);
        TextView cancelOrder = (TextView) view.findViewById(R.id.p_cancel);
        TextView callServiceOrder = (TextView) view.findViewById(R.id.p_call_service);
        TextView callEmergencyPhone = (TextView) view.findViewById(R.id.call_emergencyPhone);
        TextView shareLine = (TextView) view.findViewById(R.id.p_share);
        View popLine = view.findViewById(R.id.pop_line);
        View shareLine2 = view.findViewById(R.id.p_share_line);
        chuichuiUrgeOrder.setOnClickListener(this);
        cancelOrder.setOnClickListener(this);
        callServiceOrder.setOnClickListener(this);
        callEmergencyPhone.setOnClickListener(this);
        shareLine.setOnClickListener(this);
        // Any non-zero from hides the urge entry together with its divider.
        if (from != 0) {
            chuichuiUrgeOrder.setVisibility(View.GONE);
            popLine.setVisibility(View.GONE);
        }
        // The share entries are made visible only for this pair. For other values they keep
        // whatever visibility the layout gives them.
        if (orderState == 2 && from == 4) {
            shareLine.setVisibility(View.VISIBLE);
            shareLine2.setVisibility(View.VISIBLE);
        }
    }

    public void show(View anchor) {
        int screen[] = new int[2];
        anchor.getLocationInWindow(screen);
        int paddingLeft = anchor.getPaddingLeft();
        int paddingRight = anchor.getPaddingRight();
        int w = (anchor.getWidth() - paddingLeft - paddingRight);
        // Worked example: an anchor at x 300 with width 100 and paddings of 10 and 10 gives w 80.
        // With offset 28 and viewWidth 150, x = 300+40+28-150+10 = 228. The popup spans 228 to
        // 378, so its arrow centre, 28 from the right, sits at 350, the centre of the anchor's
        // content.
        int x = screen[0] + w / 2 + offset - viewWidth + paddingLeft;
        // The popup's top starts 12 pixels below the anchor's vertical middle.
        int y = screen[1] + anchor.getHeight() / 2 + 12;
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    public static interface OnMenuClickListener {

        public void setMenuOnClickListener(int orderEvent);

    }


    @Override
    public void onClick(View view) {
        if (mOnMenuClickListener != null && view != null) {
            int id = view.getId();
            if (id == R.id.p_chui_chui) {
                mOnMenuClickListener.setMenuOnClickListener(URGE);
            } else if (id == R.id.p_cancel) {
                mOnMenuClickListener.setMenuOnClickListener(CANCEL);
            } else if (id == R.id.p_call_service) {
                mOnMenuClickListener.setMenuOnClickListener(CALL);
            } else if (id == R.id.call_emergencyPhone) {
                mOnMenuClickListener.setMenuOnClickListener(EMERENCY_PHONE);
            } else if (id == R.id.p_share) {
                mOnMenuClickListener.setMenuOnClickListener(SHARE_LINE);
            }
        }
        // Runs even without a listener or for an unmatched id, so any tap closes the menu.
        dismiss();
    }
}
