/*
 * Static helpers for time strings, running-service lookup, turning an implicit service intent into
 * an explicit one, and reading a query parameter. They share no state, and each can be called on
 * its own.
 */
package com.garvoza.client.base.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 描述：
 */

public class Do {

    /**
     * Parses a date in the year-month-day-hour-minute-second pattern, which uses Chinese unit
     * characters, and returns the first ten digits of its millisecond time as a string; for
     * current dates that is the count of seconds. A string the pattern cannot read throws
     * java.text.ParseException out of the method.
     */
    public static String getTime(String time) throws ParseException {
        String timeStamp = null;

        //执行时间转换
        String pattern = "yyyy年MM月dd日HH时mm分ss秒";//2017年08月11日00时00分00秒
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        //执行时间格式化
        java.util.Date date;
        try {
            date = sdf.parse(time);
            timeStamp = String.valueOf(date.getTime()).substring(0, 10);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * 另一种时间转换,将秒级时间戳按指定格式格式化
     */
    public static String getStrTime(String timeStamp, String timeFormat) {
        String timeString;
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        // The input is in seconds, so it is multiplied by 1000 for Date; a non-numeric string
        // throws NumberFormatException.
        long l = Long.valueOf(timeStamp);//转成long类型
        timeString = sdf.format(new Date(l * 1000L)); //单位秒
        return timeString;
    }

    /**
     * @param mContext 判断服务是否开启
     * @return
     */
    public static boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 40 running services are searched, and the class name must equal
        // serviceName exactly.
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(40);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * 创建一个安全的intent
     *
     * @param context
     * @param implicitIntent
     * @return
     */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentServices(implicitIntent, 0);
        // Null is returned unless exactly one service resolves, so an intent that matches zero
        // services or several gets no component.
        if (resolveInfos == null || resolveInfos.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfos.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName componentName = new ComponentName(packageName, className);
        // The copy keeps the implicit intent's action and extras and adds only the component.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(componentName);

        return explicitIntent;
    }
    /**
     * @param url   url是一个字符串，格式是get方式的参数，此方法作用是获取url中该参数的具体值
     * @param param 参数名
     * @return 参数的具体值
     */
    public static String getValueByName(String url, String param) {
        String result = "";
        // Without a question mark the index is -1, so the whole string is scanned as the query.
        // For example, "a?x=1&y=2" with param "y" gives "2".
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] keyValue = temp.split("&");
        for (String str : keyValue) {
            // The first pair whose key is param is used. The result is "" when no pair
            // matches.
            if (str.startsWith(param + "=")) {
                result = str.substring(param.length() + 1);
                break;
            }
        }
        return result;
    }
}
