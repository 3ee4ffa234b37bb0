/*
 * A star-rating view that sizes itself to five stars with gaps, draws each star as a ten-point
 * path, and fills the stars by the current mark. Both setStarMark and touches pass the mark
 * through toHalfStep, so it only takes the values 0, 0.5, … 5. Only a touch that changes the value
 * calls the listener. All attributes are read once in the constructor.
 */
package com.garvoza.client.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garvoza.client.lib.R;

/**
 * 评分星星: five stars in half steps (0 to 5). A touch or drag sets the mark from the touch
 * position and tells the OnStarChangeListener; setStarMark only changes what is shown.
 * rb_touchable="false" makes it display only.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;

    /**
     * Current rating; 0 until it is set or touched.
     */
    private float starMark;
    private int starSize;
    private int starSpacing;
    private boolean touchable;
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path shared by all five stars; buildStar rewrites it before each star is drawn.
     */
    private final Path starPath = new Path();
    private OnStarChangeListener onStarChangeListener;

    public interface OnStarChangeListener {
        void onStarChange(float markCount);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatingBar, defStyleAttr, 0);
        // Defaults are a 14 dp star, a 2 dp gap, the star_on and star_off colours, and touch
        // enabled.
        starSize = ta.getDimensionPixelSize(R.styleable.RatingBar_rb_starSize, dp(14));
        starSpacing = ta.getDimensionPixelSize(R.styleable.RatingBar_rb_starSpacing, dp(2));
        onPaint.setColor(ta.getColor(R.styleable.RatingBar_rb_starOnColor, ContextCompat.getColor(context, R.color.star_on)));
        offPaint.setColor(ta.getColor(R.styleable.RatingBar_rb_starOffColor, ContextCompat.getColor(context, R.color.star_off)));
        touchable = ta.getBoolean(R.styleable.RatingBar_rb_touchable, true);
        ta.recycle();
    }

    public void setStarMark(float mark) {
        starMark = toHalfStep(mark);
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    //取整到0.5, 限制在0~5
    private static float toHalfStep(float mark) {
        // 3.3 * 2 = 6.6 rounds to 7, giving 3.5; -1 becomes 0 and 7 becomes 5.
        return Math.max(0, Math.min(STAR_COUNT, Math.round(mark * 2) / 2f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted size is five stars plus four gaps plus padding; resolveSize lets an exact or
        // smaller parent spec override it.
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpacing;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A view taller than starSize centres the stars vertically.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - starSize) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpacing);
            buildStar(left, top);
            // How much of star i to fill: a mark of 3.5 gives 1 for stars 0 to 2, 0.5 for star 3
            // and 0 for star 4.
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill >= 1) {
                canvas.drawPath(starPath, onPaint);
            } else {
                // A partly filled star gets the off colour in full first, then the on colour over
                // its clipped left part.
                canvas.drawPath(starPath, offPaint);
                if (fill > 0) {
                    //半颗星: 只画左半边
                    int save = canvas.save();
                    // The clip is starSize * fill wide; with half steps, fill here is always 0.5.
                    canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                    canvas.drawPath(starPath, onPaint);
                    canvas.restoreToCount(save);
                }
            }
        }
    }

    //五角星, 外接圆在 (left, top, starSize) 的方框里
    private void buildStar(float left, float top) {
        starPath.reset();
        float r = starSize / 2f;
        float cx = left + r;
        float cy = top + r;
        float inner = r * 0.4f;
        // Ten points alternate between the outer radius r and an inner 0.4 r, 36 degrees apart,
        // starting straight up at -90 degrees.
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float radius = k % 2 == 0 ? r : inner;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the bar is not touchable or is disabled, View's default handling gets the event and
        // the mark stays as it is.
        if (!touchable || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Stops a scrolling parent from taking the drag away while a rating is being
                // chosen.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                //触点落在第i颗星的左半边为i+0.5, 右半边(及其后的空隙)为i+1
                float x = event.getX() - getPaddingLeft();
                // With starSize 40 and spacing 10, x = 115 gives index 2 and offset 15, at most
                // 20, so the mark is 2.5; x = 140 gives offset 40, so 3. In the padding on the
                // left, x = -5 gives index -1 and offset 45, so 0.
                int index = (int) Math.floor(x / (starSize + starSpacing));
                float offset = x - index * (starSize + starSpacing);
                float mark = offset <= starSize / 2f ? index + 0.5f : index + 1;
                mark = toHalfStep(mark);
                // Drags inside one half step reach the listener only once.
                if (mark != starMark) {
                    starMark = mark;
                    invalidate();
                    if (onStarChangeListener != null) {
                        onStarChangeListener.onStarChange(starMark);
                    }
                }
                return true;
            default:
                // Other actions, such as cancel and extra pointers, are consumed without changing
                // the mark.
                return true;
        }
    }

    /**
     * Density-independent pixels to pixels, with the fraction truncated.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
