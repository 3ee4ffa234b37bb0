/*
 * Shows a dialog with day, hour and minute wheels and reports the chosen time as epoch
 * milliseconds. Days start on the day of startMillis and run for DAYS days. Minutes move in
 * MIN_STEP steps. getSelectTime turns the wheel indices into a time: the chosen day's midnight
 * plus hours plus steps. setSelectTime does the reverse, rounding up. Both directions clamp to
 * startMillis, so no earlier time is selected or reported. The listener is called only when OK is
 * pressed, so it must be set before then.
 */
package com.garvoza.pickerlibrary.picker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 出发时间选择：日期（起始日起三天）、时、分（10 分钟一档）。早于起始时间的选择按起始时间算。
 */
public class TimePicker {

    private static final int DAYS = 3;
    private static final int MIN_STEP = 10;

    private final long startMillis;
    private final AlertDialog dialog;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minPicker;
    private OnTimeSelectedListener listener;

    public interface OnTimeSelectedListener {
        void onTimeSelected(long timestamp);
    }

    public TimePicker(Context context, long startMillis) {
        this.startMillis = startMillis;
        String[] days = new String[DAYS];
        // Day labels are computed once, at construction, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        for (int i = 0; i < DAYS; i++) {
            days[i] = sdf.format(dayStart(startMillis, i));
        }
        String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            hours[i] = String.format(Locale.CHINA, "%02d时", i);
        }
        // 60 / 10 gives 6 entries. Index i means i * 10 minutes, so the labels run from 00 to 50.
        String[] mins = new String[60 / MIN_STEP];
        for (int i = 0; i < mins.length; i++) {
            mins[i] = String.format(Locale.CHINA, "%02d分", i * MIN_STEP);
        }
        dayPicker = picker(context, days);
        hourPicker = picker(context, hours);
        minPicker = picker(context, mins);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(dayPicker);
        layout.addView(hourPicker);
        layout.addView(minPicker);
        // The initial selection is the start time, rounded up to the next step.
        setSelectTime(startMillis);
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.onTimeSelected(getSelectTime());
                        }
                    }
                })
                .create();
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the wheels to the given time (rounded up to the next step, kept within the days shown).
     */
    public void setSelectTime(long millis) {
        // Any time before the start is treated as the start.
        long time = Math.max(millis, startMillis);
        // Gives the day index relative to the start day, taken from the difference between the two
        // midnights.
        int day = (int) ((dayStart(time, 0) - dayStart(startMillis, 0)) / (24 * 3600 * 1000L));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Rounds minutes up to a step index. For example, 14 minutes gives (14 + 9) / 10 = 2,
        // which shows as 20. 0 stays 0.
        int min = (c.get(Calendar.MINUTE) + MIN_STEP - 1) / MIN_STEP;
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // 51 to 59 minutes round to index 6, one past the last entry, so the value becomes 00 of
        // the next hour. 23:55 then rolls over to 00:00 of the next day.
        if (min >= 60 / MIN_STEP) {
            min = 0;
            hour++;
        }
        if (hour > 23) {
            hour = 0;
            day++;
        }
        // A day beyond the wheels is held at the last day, while hour and minute keep their
        // computed values.
        dayPicker.setValue(Math.min(day, DAYS - 1));
        hourPicker.setValue(hour);
        minPicker.setValue(min);
    }

    public void show() {
        dialog.show();
    }

    private long getSelectTime() {
        // Example: day 1, hour 8 and minute index 3 give midnight of the day after the start + 8 h
        // + 30 min.
        long time = dayStart(startMillis, dayPicker.getValue())
                + hourPicker.getValue() * 3600 * 1000L + minPicker.getValue() * MIN_STEP * 60 * 1000L;
        // A slot earlier than the start, on the first day, yields the start time itself.
        return Math.max(time, startMillis);
    }

    private static NumberPicker picker(Context context, String[] values) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // With no wrapping, scrolling stops at the ends instead of cycling around.
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    /**
     * Midnight of the day of millis, plus offset days.
     */
    private static long dayStart(long millis, int offset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Days are added with Calendar after midnight is fixed, so month and year ends roll over
        // correctly.
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTimeInMillis();
    }
}
