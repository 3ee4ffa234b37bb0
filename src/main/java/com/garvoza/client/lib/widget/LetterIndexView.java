/*
 * A vertical A to Z bar that splits its height into 26 equal cells and draws one letter in each. A
 * touch's y position picks a cell. The listener passed to init hears a letter only when the finger
 * enters a different cell, and hears touchFinish on up or cancel. current holds the last letter
 * reported and is cleared when a gesture ends.
 */
package com.garvoza.client.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条: A-Z from top to bottom; touching or sliding over a letter reports it, lifting the
 * finger reports touchFinish.
 */
public class LetterIndexView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchLetterIndex listener;
    private Paint paint;
    /**
     * Last letter passed to the listener; null between gestures.
     */
    private String current;

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 sp converted to pixels, so the user's font scale is applied.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Until this is called, touches are still tracked but nothing is reported.
     */
    public void init(OnTouchLetterIndex listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Text is drawn from its baseline, so adding a third of the text size moves each glyph
            // down from the cell's middle to look roughly centred.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN is what makes the later moves and the up reach this view.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // y as a share of the height picks the cell. On a 520 px bar each cell is 20 px,
                // so y = 45 gives 45 / 520 * 26 = 2.25, which is index 2, letter C.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // Clamping keeps a finger dragged above or below the bar on A or Z instead of
                // indexing outside the array.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // 同一字母只回调一次
                if (!LETTERS[index].equals(current)) {
                    current = LETTERS[index];
                    if (listener != null) listener.touchLetterWitch(current);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing current lets the same letter be reported again at the start of the next
                // gesture.
                current = null;
                if (listener != null) listener.touchFinish();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnTouchLetterIndex {
        void touchLetterWitch(String letter);

        void touchFinish();
    }
}
