/*
 * Decides whether to show a dialog of event images over a fragment and, if so, shows it. canShow
 * requires a visible fragment with an activity and a non-empty event list. It then allows showing
 * when the largest event id is above the one stored for this type, or when EMUtil.isNextDay
 * accepts the stored show time. show records the new max id and the show time in shared
 * preferences before opening the dialog, so the next check compares against them. The dialog loads
 * each page's image with Glide and, on click, opens the event's link in the web activity.
 */
package com.garvoza.client.base.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.widget.dialog.AdDialog;

import java.util.List;

public class Ader {
    private Fragment mFragment;
    private String type;
    /**
     * Set by canShow only when newer events are found, and otherwise left at -1; show writes the
     * stored max id only when this is positive.
     */
    private long mMax = -1;
    private List<Event> mEvents;

    public Ader(Fragment fragment, String type, List<Event> events) {
        mFragment = fragment;
        this.type = type;
        mEvents = events;
    }

    /**
     * 检测取值范围、以及时间间隔
     */
    private boolean canShow() {
        if (mFragment == null || TextUtils.isEmpty(type) || mEvents == null || mEvents.isEmpty()) {
            return false;
        }
        if (!mFragment.isVisible()) {
            return false;
        } else if (mFragment.getActivity() == null) {
            return false;
        }
        //进行最大值的检测
        long max = 0L;
        for (Event event : mEvents) {
            if (event.id > max) {
                max = event.id;
            }
        }
        SharedPreferences sp = App.getMyPreferences();
        // Keys are prefixed with type, so each type keeps its own max id and show time. For
        // example, a stored id of 5 with events 3 and 7 sets mMax to 7 and returns true.
        long id = sp.getLong(type + "_maxId", 0);
        long timeStamp = sp.getLong(type + "_showTime", 0);
        if (id < max) {
            mMax = max;
            return true;
        }
        return EMUtil.isNextDay(timeStamp);
    }

    public void show() {
        // Once mMax has been set positive, later calls on the same instance pass this check even
        // when canShow returns false.
        if (!canShow() && mMax <= 0) {     //如果没有新的图片了,就直接return
            return;
        }
        SharedPreferences.Editor editor = App.getPreferencesEditor();
        // Without new events (shown because a day passed) the stored max id stays.
        if (mMax > 0) editor.putLong(type + "_maxId", mMax);
        editor.putLong(type + "_showTime", System.currentTimeMillis());
        editor.apply();
        AdDialog dialog = new AdDialog(mFragment.getActivity(), mEvents);
        dialog.setOnSwitchListener(new AdDialog.OnAdListener() {
            @Override
            public void onSwitch(int position, AppCompatImageView imageView) {
                Event event = mEvents.get(position);
                if (event == null) {
                    return;
                }
                String imgPath = "";
                // The business image is used when present; otherwise the centre image is used.
                if (!TextUtils.isEmpty(event.businessActivityImage)) {
                    imgPath = event.businessActivityImage;
                } else {
                    imgPath = event.centreActivityImage;
                }

                Glide.with(mFragment.getActivity())
                        .load(imgPath)
                        .transform(new GlideRoundTransform(mFragment.getActivity(), 2))
                        .dontAnimate()
                        .into(imageView);
            }

            @Override
            public void onClick(int position) {
                Event event = mEvents.get(position);
                if (event == null) {
                    return;
                }
                ARouter.getInstance()
                        .build("/base/WebActivity")
                        .withString("this is web url", event.chainedAddress)
                        .withString("this is web title", App.getMyString(R.string.event))
                        .navigation();
            }
        });
        // Visibility is checked again because the fragment may have been hidden since canShow ran;
        // the preferences are already written by this point.
        if (mFragment != null && mFragment.isVisible()) {
            dialog.show();
        }
    }
}
