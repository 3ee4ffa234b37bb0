/*
 * A dialog with a ViewPager holding one image page per Event. The adapter creates pages on demand.
 * Both the close button and a tap on a picture dismiss the dialog. Each page calls onSwitch when
 * it is created, so set the listener before the dialog is shown: pages created without it get no
 * picture and report no taps.
 */
package com.garvoza.client.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garvoza.client.base.entry.Event;
import com.garvoza.client.lib.R;

import java.util.List;

/**
 * 活动弹窗: one page per event. Each page's image view is handed to OnAdListener.onSwitch (the
 * caller loads the picture), a tap on a picture is reported by onClick and closes the dialog.
 */
public class AdDialog extends Dialog {

    /**
     * Kept as passed in; a null list gives an empty pager.
     */
    private final List<Event> events;
    private OnAdListener listener;

    public AdDialog(Context context, List<Event> events) {
        super(context);
        this.events = events;
    }

    public void setOnSwitchListener(OnAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ad);
        if (getWindow() != null) {
            // A colour of 0 is fully transparent, so only the layout's own shapes show.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        ViewPager pager = findViewById(R.id.ad_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return events == null ? 0 : events.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page is an ImageView made in code that fills the pager.
                AppCompatImageView imageView = new AppCompatImageView(container.getContext());
                imageView.setScaleType(AppCompatImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismiss runs before onClick, so the listener is called while the dialog
                        // is already closing.
                        dismiss();
                        if (listener != null) listener.onClick(position);
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // This runs when the adapter creates the page (the current page and its preloaded
                // neighbours), not when the user swipes to it. A page that is destroyed and
                // created again calls it again.
                if (listener != null) listener.onSwitch(position, imageView);
                return imageView;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object is the view itself, so an identity check is enough.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view keeps only the pages the ViewPager still holds inside the
                // container.
                container.removeView((View) object);
            }
        });
        findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnAdListener {
        /**
         * 页面的图片控件已创建, 由调用方加载图片
         */
        void onSwitch(int position, AppCompatImageView imageView);

        /**
         * position is the page's index in events.
         */
        void onClick(int position);
    }
}
