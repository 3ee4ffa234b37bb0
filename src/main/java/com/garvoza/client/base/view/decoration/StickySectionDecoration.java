/*
 * Draws group titles for a RecyclerView from the GroupInfo the callback gives for each adapter
 * position. getItemOffsets leaves header-height space above the first row of each group.
 * onDrawOver draws after the rows, so headers cover them. The header for the topmost visible row
 * stays pinned at the top, and as the last row of its group scrolls away it moves up with that
 * row's bottom.
 */
package com.garvoza.client.base.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 吸顶分组标题: a title band above the first row of each group; the band of the group at the top
 * stays pinned and is pushed up by the next group's band.
 */
public class StickySectionDecoration extends RecyclerView.ItemDecoration {

    private GroupInfoCallback mCallback;
    private int mHeaderHeight;
    private int mTextOffsetX;
    private Paint mBgPaint;
    private Paint mTextPaint;

    public StickySectionDecoration(Context context, GroupInfoCallback callback) {
        mCallback = callback;
        float density = context.getResources().getDisplayMetrics().density;
        // 28dp and 16dp converted to pixels; at density 3 this is 84px and 48px.
        mHeaderHeight = (int) (28 * density);
        mTextOffsetX = (int) (16 * density);
        mBgPaint = new Paint();
        mBgPaint.setColor(0xFFEEEEEE);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.DKGRAY);
        // scaledDensity makes the 14sp text follow the user's font-size setting.
        mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed have NO_POSITION and get no offset.
        if (mCallback == null || position == RecyclerView.NO_POSITION) return;
        GroupInfo info = mCallback.getGroupInfo(position);
        if (info != null && info.isFirstViewInGroup()) {
            outRect.top = mHeaderHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mCallback == null) return;
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) continue;
            GroupInfo info = mCallback.getGroupInfo(position);
            if (info == null) continue;
            if (i == 0) {
                // 顶部吸附: 组内最后一行上移时标题跟着上移
                int bottom = Math.max(mHeaderHeight, view.getTop());
                // Push-up: with an 84px header, a last row whose bottom is at 50 draws the header
                // from -34 to 50, so the next group's header can take its place.
                if (info.isLastViewInGroup() && view.getBottom() < bottom) {
                    bottom = view.getBottom();
                }
                drawHeader(c, info.getTitle(), left, bottom - mHeaderHeight, right, bottom);
            } else if (info.isFirstViewInGroup()) {
                // Other first rows draw their header in the gap that getItemOffsets reserved above
                // them.
                drawHeader(c, info.getTitle(), left, view.getTop() - mHeaderHeight, right, view.getTop());
            }
        }
    }

    private void drawHeader(Canvas c, String title, int left, int top, int right, int bottom) {
        c.drawRect(left, top, right, bottom, mBgPaint);
        if (title != null) {
            // The baseline sits half of (header height minus text size) above the bottom; for an
            // 84px band and 42px text that is 21px up, which roughly centers the text.
            c.drawText(title, left + mTextOffsetX, bottom - (mHeaderHeight - mTextPaint.getTextSize()) / 2, mTextPaint);
        }
    }

    public interface GroupInfoCallback {
        GroupInfo getGroupInfo(int position);
    }
}
