/*
 * Draws the adapter's items as centered text, with the current item in the middle between two
 * divider lines. Item height comes from the config's text size, and the measured height fits five
 * rows. A vertical drag builds up scrollOffset. Every half row of offset moves to the neighbouring
 * item through setCurrentItem, which notifies listeners, and release snaps the offset back to 0.
 * The wheel observes its adapter, so data changes clamp the current item and trigger a redraw and
 * re-measure.
 */
package com.garvoza.client.lib.widget.wheelView.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.garvoza.client.lib.widget.wheelView.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：当前项居中，上下各显示两项，上下拖动一行高度换一项
 */
public class WheelView extends View {
    /**
     * Odd so the current item sits in the middle with two rows on each side.
     */
    private static final int VISIBLE_ITEMS = 5;

    private AbstractWheelTextAdapter viewAdapter;
    private boolean isCyclic;
    /**
     * Index into the adapter. dataObserver keeps it below the item count.
     */
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;
    /**
     * Finger movement in pixels not yet turned into an item change. onDraw shifts every row by
     * this amount.
     */
    private float scrollOffset;

    private final Runnable dataObserver = new Runnable() {
        @Override
        public void run() {
            int count = getItemsCount();
            // If the count shrinks from 10 to 4 while the current item is 7, it becomes 3, and
            // empty data gives 0. Listeners are not told of this change.
            if (currentItem >= count) {
                currentItem = Math.max(0, count - 1);
            }
            invalidate();
            // The config's text size sets the row height, so the view is measured again.
            requestLayout();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataObserver(dataObserver);
        }
        // Runs once right away so the current item and size match the new adapter. With a null
        // adapter the count is 0, so the current item is reset to 0.
        dataObserver.run();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        // Wrapping past the ends depends on this flag, so the rows are drawn again.
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 越界时：可循环则取模，否则不变
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items there is nothing to select, so the call is ignored.
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // The double modulo keeps the result non-negative: -1 with 10 items gives ((-1 % 10) +
            // 10) % 10 = 9, and 12 gives 2.
            index = ((index % count) + count) % count;
        }
        // Setting the same index sends no callback.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Loops over a copy so a listener may remove itself during the callback.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private float textSize() {
        int sp = viewAdapter == null ? 14 : viewAdapter.getConfig().mWheelTVSize;
        // COMPLEX_UNIT_SP scales by the display's scaled density, so the row height follows the
        // user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    private int itemHeight() {
        // For example, 14 sp at a scaled density of 3 is 42 px, giving rows of 100 px (100.8
        // truncated).
        return (int) (textSize() * 2.4f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows plus padding. resolveSize lets an exact spec, or a smaller at-most
        // spec, override that height.
        int height = resolveSize(itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setTextSize(textSize());
        paint.setColor(Color.LTGRAY);
        // The two lines half a row above and below the center frame the selected row.
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
        // i runs from -3 to 3: the five visible rows plus one past each edge, so rows sliding in
        // during a drag are already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = viewAdapter.getText(index);
            if (text == null) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // The row's center line is centerY + i * h + scrollOffset. Ascent is negative, so
            // subtracting half of descent + ascent centers the text vertically on that line.
            float y = centerY + i * h + scrollOffset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text.toString(), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel returns false, so no drag ever starts.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                int h = itemHeight();
                // 向下拖显示上一项，向上拖显示下一项
                while (scrollOffset > h / 2f && (isCyclic || currentItem > 0)) {
                    scrollOffset -= h;
                    // setCurrentItem notifies listeners on every step, so a drag across three rows
                    // sends three callbacks.
                    setCurrentItem(currentItem - 1);
                }
                while (scrollOffset < -h / 2f && (isCyclic || currentItem < getItemsCount() - 1)) {
                    scrollOffset += h;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release drops the leftover offset, so the current row snaps to the center
                // without animation.
                scrollOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
