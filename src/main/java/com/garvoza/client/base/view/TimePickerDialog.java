/*
 * Lets the user pick a departure time as a day offset, an hour or "now", and a minute in 10-minute
 * steps. The static helpers turn the three picked strings into epoch milliseconds or into display
 * text. Builder.create() fills the hour and minute arrays and the three NumberPickers. The
 * getDayStr, getHourStr and getMinStr getters depend on those, so they work only after create(),
 * usually from inside the button listeners.
 */
package com.garvoza.client.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * 出发时间选择：日（今天/明天/后天）、时（"现在" 或 00-23）、分（10 分钟一档）
 */
public class TimePickerDialog {

    public static final String NOW = "现在";
    /**
     * The index of each entry is the number of days added to today.
     */
    private static final String[] DAYS = {"今天", "明天", "后天"};

    /**
     * 日、时、分的文字转为毫秒时间；"现在" 或无法识别时为当前时间
     */
    public static long getTime(String day, String hour, String min) {
        int dayIndex = -1;
        for (int i = 0; i < DAYS.length; i++) {
            // A day not in DAYS leaves -1, which gives the current time below.
            if (DAYS[i].equals(day)) dayIndex = i;
        }
        if (dayIndex < 0 || TextUtils.isEmpty(hour) || NOW.equals(hour) || TextUtils.isEmpty(min)) {
            return System.currentTimeMillis();
        }
        Calendar c = Calendar.getInstance();
        // Values from the picker are always "00" to "23" here; any other non-numeric text throws
        // NumberFormatException.
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        c.set(Calendar.MINUTE, Integer.parseInt(min));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The days are added after the clock fields are set, so "明天", "08", "30" gives tomorrow at
        // 08:30:00.000. Calendar rolls over month and year ends.
        c.add(Calendar.DAY_OF_MONTH, dayIndex);
        return c.getTimeInMillis();
    }

    /**
     * 显示文字，如 "明天 08:30"；选 "现在" 时为 "现在"
     */
    public static String showTime(String day, String hour, String min) {
        // When the hour is "now", day and min are ignored.
        if (TextUtils.isEmpty(hour) || NOW.equals(hour)) {
            return NOW;
        }
        return day + " " + hour + ":" + min;
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String negative;
        private String positive;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;
        private NumberPicker dayPicker;
        private NumberPicker hourPicker;
        private NumberPicker minPicker;
        private String[] hours;
        private String[] mins;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negative = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positive = text;
            positiveListener = listener;
            return this;
        }

        public String getDayStr() {
            // getValue() is an index from 0 to length - 1, the range picker() sets, so it maps
            // directly into the displayed array.
            return DAYS[dayPicker.getValue()];
        }

        public String getHourStr() {
            return hours[hourPicker.getValue()];
        }

        public String getMinStr() {
            return mins[minPicker.getValue()];
        }

        public Dialog create() {
            // 25 entries: index 0 is NOW and index i + 1 is hour i, so a picker value of 9 shows
            // "08".
            hours = new String[25];
            hours[0] = NOW;
            for (int i = 0; i < 24; i++) {
                // Locale.CHINA keeps ASCII digits whatever the device locale, so getTime's
                // parseInt can read them back.
                hours[i + 1] = String.format(Locale.CHINA, "%02d", i);
            }
            mins = new String[6];
            for (int i = 0; i < mins.length; i++) {
                // Six slots from 00 to 50; a picker value of 3 is "30".
                mins[i] = String.format(Locale.CHINA, "%02d", i * 10);
            }
            dayPicker = picker(DAYS);
            hourPicker = picker(hours);
            minPicker = picker(mins);
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER);
            layout.addView(dayPicker);
            layout.addView(hourPicker);
            layout.addView(minPicker);
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(layout)
                    .setNegativeButton(negative, negativeListener)
                    .setPositiveButton(positive, positiveListener)
                    .create();
        }

        private NumberPicker picker(String[] values) {
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(0);
            // The range has to match the displayed array so that every value has a label.
            picker.setMaxValue(values.length - 1);
            picker.setDisplayedValues(values);
            // With wrapping off, the wheel stops at both ends, so it cannot scroll from "后天" round
            // to "今天".
            picker.setWrapSelectorWheel(false);
            return picker;
        }
    }
}
