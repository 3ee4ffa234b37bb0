package com.garvoza.client.lib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

    /**
     * 两位小数, e.g. 12.5 gives "12.50".
     */
    public static String d2s(double d) {
        return d2s(d, "0.00");
    }

    /**
     * Formats with a DecimalFormat pattern such as "0.00" or "0.0", rounding half up.
     */
    public static String d2s(double d, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(d);
    }

    /**
     * Rounds half up to scale decimals, e.g. df(12.345, 2) gives 12.35.
     */
    public static double df(double d, int scale) {
        return new BigDecimal(String.valueOf(d)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String dateFormat(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * For times that arrive as text: digits are read as millis; other text is returned as it is.
     */
    public static String dateFormat(String time, String pattern) {
        if (time == null) {
            return "";
        }
        try {
            return dateFormat(Long.parseLong(time.trim()), pattern);
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /**
     * Text that is no number (e.g. "") gives 0.
     */
    public static double s2d(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 大陆手机号: 11 digits starting with 1 and 3-9.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }
}
