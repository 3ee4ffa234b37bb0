/*
 * Helpers shared across the client: activity-stack checks, login-state storage and logout, web
 * page URLs, coupon price maths, permission snackbars, order status text and colour, the list of
 * enabled home-screen services and a fence containment test. Most methods read or write the
 * app-wide SharedPreferences from App.getMyPreferences(). saveMember sets the "login" flag and
 * member fields that isLogin and getUrlParameter read. loginOut wipes those keys but keeps the
 * location keys that getUrlParameter and getServices also depend on. getServices builds its list
 * from the per-service flags in preferences and orders it through getServiceSort, which depends on
 * Config.MAIN_SERVICE.
 */
package com.garvoza.client.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.google.android.material.snackbar.Snackbar;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.BaseOrder;
import com.garvoza.client.base.entry.ValidCoupon;
import com.garvoza.client.base.entry.EmService;
import com.garvoza.client.base.entry.EndFence;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.entry.StartFence;
import com.garvoza.client.base.login.Login3Activity;
import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.utils.AnimationUtil;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.widget.MToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EMUtil {
    /**
     * Log tag used by addBusiness when it skips a service.
     */
    private static final String TAG = "EMUtil";

    /**
     * 如果栈顶Activity为传入参数,则finish
     * @param topActivity
     */
    public static void finishCurrentTop(String topActivity){
        // The match is the substring test in equalTopActivity, so a short name can match several
        // activity classes.
        if (equalTopActivity(topActivity)){
            ActivityManager.getInstance().finishTopActivity();
        }
    }
    /**
     * 当前是否在对应的Activity
     * @param topActivity
     * @return
     */
    public static boolean equalTopActivity(String topActivity){
        // An empty or null top name, as when no activity is on the stack, counts as no match.
        String topLocalClassName = ActivityManager.getInstance().getTopLocalClassName();
        if (TextUtils.isEmpty(topLocalClassName)) {
            return false;
        }
        // Substring match: passing "Login3Activity" also matches a top name such as
        // "base.login.Login3Activity".
        return topLocalClassName.contains(topActivity);
    }

    /**
     * 判断当前时间是否已到指定日期的次日
     * @param time
     * @return
     */
    public static boolean isNextDay(long time) {
        //第一步：获取当前日期
        long now = System.currentTimeMillis();
        // Uses the device clock and default time zone for both sides of the comparison.
        Date nowDate = new Date(now);
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTime(nowDate);


        //第二步：得到指定日期次日的零点
        Date date = new Date(time);
        // Calendar is lenient by default, so the day + 1 below rolls over month and year ends; for
        // example, 31 Dec 22:00 becomes 1 Jan of the next year at 00:00.
        Calendar nextDay = Calendar.getInstance();
        nextDay.setTime(date);
        // Setting YEAR and MONTH back to their own values leaves them unchanged; only the day and
        // the time fields really move.
        nextDay.set(Calendar.YEAR, nextDay.get(Calendar.YEAR));
        nextDay.set(Calendar.MONTH, nextDay.get(Calendar.MONTH));
        nextDay.set(Calendar.DAY_OF_MONTH, nextDay.get(Calendar.DAY_OF_MONTH) + 1);
        nextDay.set(Calendar.HOUR_OF_DAY, 0);
        nextDay.set(Calendar.MINUTE, 0);
        nextDay.set(Calendar.SECOND, 0);

        //比较日期
        return calendarNow.after(nextDay);
    }

    /**
     * 协议页面地址
     * @return
     */
    public static String getAgreementUrl() {
        // The query may be empty, in which case the URL ends with "?".
        String s = getUrlParameter();
        return Config.djHost + "member/api/rest/v3/agreement?" + s;
    }

    /**
     * 客户隐私协议
     * @return
     */
    public static String getPrivacyUrl() {
        // Unlike the other two URLs, this one uses a fixed companyId and no location or login
        // parameters.
        return Config.djHost + "member/api/rest/v3/custom?companyId=1";
    }

    /**
     * 收费说明
     * @return
     */
    public static String getServicePriceUrl() {
        String s = getUrlParameter();
        return Config.djHost + "member/api/rest/v3/listAreas?" + s;
    }

    /**
     * Builds the shared query string for getAgreementUrl and getServicePriceUrl from the stored
     * location, Config.AC_KEY and, when logged in, the stored member company.
     */
    private static String getUrlParameter() {
        SharedPreferences sp = App.getMyPreferences();
        float lat = sp.getFloat("lat", 0);
        float lng = sp.getFloat("lng", 0);
        StringBuilder sb = new StringBuilder();
        // A stored 0 is treated as no known location, so the coordinates are sent only when both
        // are nonzero.
        if (lat != 0 && lng != 0){
            sb.append("latitude=").append(lat).append("&longitude=").append(lng);
        }
        if (!TextUtils.isEmpty(Config.AC_KEY)) {
            sb.append("&AC_KEY=").append(Config.AC_KEY);
        }
        if (isLogin()) {
            // memberCompanyId is written by saveMember; a logged-in state without it sends
            // companyId=0.
            long memberCompanyId = sp.getLong("memberCompanyId", 0);
            sb.append("&companyId=").append(memberCompanyId);
        }
        return sb.toString();
    }

    /**
     * 保存登录信息
     * @param phone
     * @param member
     */
    public static void saveMember(String phone, Member member) {
        SharedPreferences.Editor spe = App.getPreferencesEditor();
        // The phone number is encrypted with EnDecUtil.LOCAL_KEY before it is stored, so readers
        // of "phone" must decrypt with the same key.
        phone = EnDecUtil.encrypt(phone, EnDecUtil.LOCAL_KEY);
        spe.putString("phone", phone);
        // The login flag is set even when member is null; in that case the member fields keep
        // whatever values they already had.
        spe.putBoolean("login", true);
        if (member != null) {
            spe.putLong("memberCompanyId", member.memberCompanyId);
            spe.putBoolean("memberInBlackList", member.memberInBlackList);
            spe.putInt("limitAmounts", member.limitAmounts);
            spe.putLong("memberID", member.memberId);
            spe.putString("user_name", member.memberName);
            spe.putString("user_photo", member.memberHead);
            spe.putBoolean("can_sign_pay", member.memberCanSign);
            // The whole member is also stored as JSON under "member_key", alongside the individual
            // fields above.
            spe.putString("member_key", GsonUtil.toJson(member));
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so isLogin sees the new flag right after this call.
        spe.apply();
    }


    /**
     * Ends the session: clears every preference except location, address, business and two flags,
     * then opens the login screen and closes the other activities.
     */
    public static void loginOut(Activity activity) {
        // Does nothing at all when activity or the preferences are null.
        if (activity != null && App.getMyPreferences() != null) {
            SharedPreferences sharedPreferences = App.getMyPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // These values are read before clear() so they survive the logout and can be written
            // back below.
            String province = sharedPreferences.getString("province", null);
            String city = sharedPreferences.getString("city", null);
            String address = sharedPreferences.getString("address", null);
            float lat = sharedPreferences.getFloat("lat", 0);
            float lng = sharedPreferences.getFloat("lng", 0);
            float accuracy = sharedPreferences.getFloat("accuracy", 0);
            float direction = sharedPreferences.getFloat("direction", 0);
            String business = sharedPreferences.getString("business", null);
            boolean hintPermission = sharedPreferences.getBoolean("HINT_PERMISSION", false);
            boolean doubleFactor = sharedPreferences.getBoolean("doubleFactor", false);
            // clear() runs when the editor is applied, before the puts, so only the values
            // restored below remain, which drops "login", "phone" and the member keys.
            editor.clear();
            editor.putFloat("lat", lat);
            editor.putFloat("lng", lng);
            editor.putFloat("accuracy", accuracy);
            editor.putFloat("direction", direction);
            editor.putString("business", business);
            editor.putString("address", address);
            editor.putString("city", city);
            editor.putString("province", province);
            editor.putBoolean("doubleFactor", doubleFactor);
            editor.putBoolean("HINT_PERMISSION", hintPermission);
            editor.apply();
            // The login screen is started before the stack is closed; the name passed to
            // finishAllActivity is the same login class.
            activity.startActivity(new Intent(activity, Login3Activity.class));
            ActivityManager.getInstance().finishAllActivity("base.login.Login3Activity");
        }
    }

    /**
     * 扣除优惠后 -> 转化为实际打车价格
     * @param money
     */
    public static double getRealMoney(double money, ValidCoupon coupon) {
        // Type 0 is a discount coupon, where couponDiscount is read in tenths; type 1 is a
        // fixed-amount coupon. Any other type, or a type-0 coupon with no positive discount,
        // leaves the price unchanged.
        if (coupon == null) {
            return money;
        }
        if (coupon.couponType == 0) {
            if (coupon.couponDiscount > 0) {
                // d is the amount taken off, cut to a whole number. Example: money 50 and
                // couponDiscount 5 give d = (int)(0.5 * 50) = 25, and 50 - 25 = 25 is passed to
                // CommonUtil.df.
                double d = (int) ((1 - coupon.couponDiscount * 0.1) * money);
                return CommonUtil.df((money - d), 1);
            }
        } else if (coupon.couponType == 1) {
            // A fixed coupon never makes the price negative: money 30 with couponMoney 40 gives
            // max(0, -10) = 0.
            double v = Math.max(0, money - coupon.couponMoney);
            return CommonUtil.df(v, 1);
        }
        return money;
    }

    /**
     * Returns the amount saved rather than the price to pay, using the same coupon rules as
     * getRealMoney but taking the coupon fields as separate arguments.
     */
    public static double subMoney(int couponType, double couponDiscount, double couponMoney, double price) {
        double lastPrice;
        if (couponType == 0 && couponDiscount > 0) {
            // For a discount coupon, the truncated amount taken off is returned directly and does
            // not go through CommonUtil.df. Example: price 50 and couponDiscount 5 return 25.
            lastPrice = (int) (price * (1 - couponDiscount * 0.1));
            return lastPrice;
        } else if (couponType == 1) {
            // Example: price 30 and couponMoney 10 give lastPrice 20, so the value returned below
            // comes from CommonUtil.df(10, 1).
            lastPrice = CommonUtil.df(Math.max(0, price - couponMoney), 1);
        } else {
            // With no usable coupon, lastPrice equals price and the saving passed to df is 0.
            lastPrice = price;
        }
        return CommonUtil.df(price - lastPrice, 1);
    }

    /**
     * Returns null when context is null or the coupon type is neither 0 nor 1. A discount coupon
     * shows couponDiscount and a fixed coupon shows couponMoney.
     */
    public static String getCouponText(Context context, ValidCoupon couponUsed) {
        if (context == null) {
            return null;
        }
        if (couponUsed == null) {
            return context.getString(R.string.have_no_coupons);
        }
        if (couponUsed.couponType == 0) {
            return context.getString(R.string.use) + couponUsed.couponDiscount + context.getString(R.string.coupon2);
        } else if (couponUsed.couponType == 1) {
            return context.getString(R.string.use) + couponUsed.couponMoney + context.getString(R.string.coupon3);
        }
        return null;
    }

    /**
     * Shows a snackbar that stays until acted on; its confirm action opens the app's settings page
     * through SysUtil.toAppSetting.
     */
    public static void handleDenied(final Activity activity, View view, int resId) {
        if (view == null || activity == null) {
            return;
        }
        Snackbar.make(view, resId, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ensure, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SysUtil.toAppSetting(activity);
            }
        }).show();
    }

    /**
     * Shows a snackbar that stays until acted on; its confirm action asks again for the given
     * permissions, and the result arrives in the activity's onRequestPermissionsResult with
     * requestCode.
     */
    public static void handleRationale(final Activity activity, View view, int resid, final String[] permissions, final int requestCode) {
        if (view == null || activity == null) {
            return;
        }

        Snackbar.make(view, resid, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ensure, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }
                })
                .show();
    }

    /**
     * True only after saveMember has run and before loginOut clears preferences; defaults to
     * false.
     */
    public static boolean isLogin() {
        SharedPreferences sp = App.getMyPreferences();
        return sp.getBoolean("login", false);
    }

    /**
     * Returns null for a null order or for a businessType other than 1 to 5.
     */
    public static String getStatus(BaseOrder orderStatusBean, int businessType) {
        String status = null;
        if (orderStatusBean == null) {
            return status;
        }
        if (businessType == 1) { //代驾
            status = getDJStatus(orderStatusBean);
        } else if (businessType == 2) { // 专车
            status = getZCStatus(orderStatusBean);
        } else if (businessType == 3) { // 跑腿
            status = getPTStatus(orderStatusBean);
        } else if (businessType == 4) { //货运
            status = getHYStatus(orderStatusBean);
        } else if (businessType == 5) {//专线
            status = getZXStatus(orderStatusBean);
        }
        return status;
    }

    /**
     * Uses the grey colour for finished orders, whether rated or not, and the default colour for
     * every other status, including null.
     */
    public static int getStatusColor(BaseOrder bean, int businessType) {
        String finish = App.getMyString(R.string.finish);
        String finishStandardNot = App.getMyString(R.string.no_rate);
        // Default colour for orders still in progress.
        int color = Color.argb(255, 250, 109, 37);
        String status = getStatus(bean, businessType);
        // Compares the localized text returned by getStatus, so it depends on both sides using the
        // same string resources.
        if (TextUtils.equals(status, finish) || TextUtils.equals(status, finishStandardNot)) {
            color = Color.argb(255, 128, 128, 128);
        }
        return color;
    }

    /**
     * Maps status codes 0 to 5 to text; any other code gives null.
     */
    private static String getPTStatus(BaseOrder bean) {
        String status = null;
        if (bean == null) {
            return status;
        }

        switch (bean.status) {
            case 0: //发布
                status = App.getMyString(R.string.new_order);
                break;
            case 1: //派单
                status = App.getMyString(R.string.assign_order);
                break;
            case 2: //接单
                status = App.getMyString(R.string.accept_order);
                break;
            case 3: //服务中
                // While in service, treatment true shows the unpaid text instead of the
                // in-progress text.
                status = bean.treatment ? App.getMyString(R.string.no_pay) : App.getMyString(R.string.processing);
                break;
            case 4: //完成
                // A completed order shows the finished text only once review is true; otherwise it
                // shows the not-rated text.
                status = bean.review ? App.getMyString(R.string.finish) : App.getMyString(R.string.no_rate);
                break;
            case 5: //删除
                status = App.getMyString(R.string.delete_order);
                break;
        }
        return status;
    }

    /**
     * Uses the same status codes as getZCStatus.
     */
    private static String getZXStatus(BaseOrder bean) {
        return getZCStatus(bean);
    }

    /**
     * Status codes 0 to 6 map to text; any other code gives null. This mapping is also used for
     * business types 4 and 5.
     */
    private static String getZCStatus(BaseOrder bean) {
        String status = null;
        if (bean == null) {
            return status;
        }
        switch (bean.status) {
            case 0: //新订单
                status = App.getMyString(R.string.new_order);
                break;
            case 1: //已派单
                status = App.getMyString(R.string.assign_order);
                break;
            case 2: //已接单
                status = App.getMyString(R.string.accept_order);
                break;
            case 3: //已到达
                status = App.getMyString(R.string.arrived_place);
                break;
            case 4: //服务中
                status = bean.treatment ? App.getMyString(R.string.no_pay) : App.getMyString(R.string.processing);
                break;
            case 5: //订单完成
                status = bean.review ? App.getMyString(R.string.finish) : App.getMyString(R.string.no_rate);
                break;
            case 6: //订单删除
                status = App.getMyString(R.string.delete_order);
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * Uses the same status codes as getZCStatus.
     */
    private static String getHYStatus(BaseOrder bean) {
        return getZCStatus(bean);
    }

    /**
     * Codes 0, 1, 2, 3, 5 and 6 have text; code 4 and other codes give null. Codes 3 and 6 both
     * mean completed.
     */
    private static String getDJStatus(BaseOrder bean) {
        String status = null;

        if (bean == null) {
            return status;
        }
        switch (bean.status) {
            case 0: //发布
                status = App.getMyString(R.string.new_order);
                break;
            case 1: //派单
                status = App.getMyString(R.string.assign_order);
                break;
            case 2: //服务中
                // In this business the in-service state is code 2 and uses the servicing string,
                // not processing.
                status = bean.treatment ? App.getMyString(R.string.no_pay) : App.getMyString(R.string.servicing);
                break;
            case 3: //完成
                status = bean.review ? App.getMyString(R.string.finish) : App.getMyString(R.string.no_rate);
                break;
            case 5: //取消
                status = App.getMyString(R.string.delete_order);
                break;
            case 6: //完成
                status = bean.review ? App.getMyString(R.string.finish) : App.getMyString(R.string.no_rate);
                break;
        }
        return status;
    }

    public static void lcAnimation(View imageView) {
        // Passes values 0 and -16, then 600, to AnimationUtil.jumpAnimation with no listener.
        AnimationUtil.jumpAnimation(0f, -16f, 600, imageView, null);
    }

    public static List<EmService> getServices(Context context) {
        // Includes the custom service entry if one is configured; getOrderServices leaves it out.
        return getServices(context, true);
    }

    public static List<EmService> getOrderServices(Context context) {
        return getServices(context, false);
    }

    /**
     * Builds the list of enabled services: each flag defaults to false, so a service whose key was
     * never stored is left out. The list is ordered by the sort values from getServiceSort.
     */
    private static List<EmService> getServices(Context context, boolean containCustom) {
        SharedPreferences sp = App.getMyPreferences();
        String city = sp.getString("city", "");
        boolean daijia = sp.getBoolean("service_daijia", false);
        boolean zhuanche = sp.getBoolean("service_zhuanche", false);
        boolean paotui = sp.getBoolean("service_paotui", false);
        boolean huoyun = sp.getBoolean("service_huoyun", false);
        boolean zhuanxian = sp.getBoolean("service_zhuanxian", false);
        boolean zuche = sp.getBoolean("service_zuche", false);
        boolean gasStation = sp.getBoolean("service_gas_station", false);
        boolean jnglsc = sp.getBoolean("service_jnglsc", false);

        List<EmService> services = new ArrayList<>();
        addBusiness(services, context.getString(R.string.dai_jia), "service_daijia", daijia);
        addBusiness(services, context.getString(R.string.zhuan_che), "service_zhuanche", zhuanche);
        addBusiness(services, context.getString(R.string.pao_tui), "service_paotui", paotui);
        addBusiness(services, context.getString(R.string.huo_yun), "service_huoyun", huoyun);
        // For one specific stored city, the zhuanxian service gets a different fixed title; the
        // tag and sort value stay the same.
        if (city.equals("新余市")) {
            addBusiness(services, "合乘", "service_zhuanxian", zhuanxian);
        } else {
            addBusiness(services, context.getString(R.string.zhuan_xian), "service_zhuanxian", zhuanxian);
        }
        addBusiness(services, context.getString(R.string.zu_che), "service_zuche", zuche);
        addBusiness(services, context.getString(R.string.gas_station), "service_gas_station", gasStation);
        // This title is a fixed literal rather than a string resource.
        addBusiness(services, "江南商城", "service_jnglsc", jnglsc);

        if (containCustom) {
            String customContent = sp.getString("customContent", null);
            String customTitle = sp.getString("service_custom_title", null);
            // The custom entry needs both a stored content and a stored title.
            if (!TextUtils.isEmpty(customContent) && !TextUtils.isEmpty(customTitle)) {
                EmService emService = new EmService(customTitle, "service_custom_title");
                // 1000 is above every value getServiceSort returns (at most 99), so the custom
                // entry sorts last.
                emService.sort = 1000;
                services.add(emService);
            }
        }

        // Uses EmService's natural ordering.
        Collections.sort(services);
        return services;
    }


    /**
     * Adds a service only when it is enabled and has a title and a tag. A disabled service also
     * goes through the error-log branch.
     */
    private static void addBusiness(List<EmService> services, String businessTitle, String businessTag, boolean value) {
        if (TextUtils.isEmpty(businessTitle) || services == null || !value || TextUtils.isEmpty(businessTag)) {
            LogUtil.e(TAG, "serviceName is empty, tag is empty or services is null, " + businessTitle + "-->" + value);
            return;
        }
        EmService emService = new EmService(businessTitle, businessTag);
        emService.sort = getServiceSort(businessTag);
        services.add(emService);
    }

    // 根据打包时的主业务决定各业务的排序位置,未知业务排在最后
    private static int getServiceSort(String businessTag) {
        // Returns 0 for the main business, small ranks for the others and 99 for unknown tags.
        // Inside each branch, one tag breaks out of the inner switch and falls through to return
        // 4, filling the gap between ranks 3 and 5. Example: with MAIN_SERVICE 0, "service_huoyun"
        // gives 4 and "service_jnglsc" gives 99.
        if (TextUtils.isEmpty(businessTag)) {
            return 99;
        }
        // MAIN_SERVICE must be 0 to 6; any other value shows a toast and throws, which propagates
        // out of getServices.
        switch (Config.MAIN_SERVICE) {
            case 0: //代驾
                switch (businessTag) {
                    case "service_daijia":
                        return 0;
                    case "service_zhuanche":
                        return 1;
                    case "service_zuche":
                        return 2;
                    case "service_paotui":
                        return 3;
                    case "service_zhuanxian":
                        return 5;
                    case "service_gas_station":
                        return 6;
                    case "service_huoyun":
                        // Falls out of the inner switch to the final return 4.
                        break;
                    default:
                        return 99;
                }
                break;
            case 1: //专车
                switch (businessTag) {
                    case "service_zhuanche":
                        return 0;
                    case "service_daijia":
                        return 1;
                    case "service_zuche":
                        return 2;
                    case "service_paotui":
                        return 3;
                    case "service_zhuanxian":
                        return 5;
                    case "service_gas_station":
                        return 6;
                    case "service_huoyun":
                        // Falls out of the inner switch to the final return 4.
                        break;
                    default:
                        return 99;
                }
                break;
            case 2: //租车
                switch (businessTag) {
                    case "service_zuche":
                        return 0;
                    case "service_daijia":
                        return 1;
                    case "service_zhuanche":
                        return 2;
                    case "service_paotui":
                        return 3;
                    case "service_zhuanxian":
                        return 5;
                    case "service_gas_station":
                        return 6;
                    case "service_huoyun":
                        // Falls out of the inner switch to the final return 4.
                        break;
                    default:
                        return 99;
                }
                break;
            case 3: //跑腿
                switch (businessTag) {
                    case "service_paotui":
                        return 0;
                    case "service_daijia":
                        return 1;
                    case "service_zhuanche":
                        return 2;
                    case "service_zuche":
                        return 3;
                    case "service_zhuanxian":
                        return 5;
                    case "service_gas_station":
                        return 6;
                    case "service_huoyun":
                        // Falls out of the inner switch to the final return 4.
                        break;
                    default:
                        return 99;
                }
                break;
            case 4: //货运
                switch (businessTag) {
                    case "service_huoyun":
                        return 0;
                    case "service_daijia":
                        return 1;
                    case "service_zhuanche":
                        return 2;
                    case "service_zuche":
                        return 3;
                    case "service_zhuanxian":
                        return 5;
                    case "service_gas_station":
                        return 6;
                    case "service_paotui":
                        // For this main business, paotui rather than huoyun is the one given 4.
                        break;
                    default:
                        return 99;
                }
                break;
            case 5: //专线
                switch (businessTag) {
                    case "service_zhuanxian":
                        return 0;
                    case "service_daijia":
                        return 1;
                    case "service_zhuanche":
                        return 2;
                    case "service_zuche":
                        return 3;
                    case "service_huoyun":
                        return 5;
                    case "service_gas_station":
                        return 6;
                    case "service_paotui":
                        // Falls out of the inner switch to the final return 4.
                        break;
                    default:
                        return 99;
                }
                break;
            case 6: //加油站
                switch (businessTag) {
                    case "service_gas_station":
                        return 0;
                    case "service_daijia":
                        return 1;
                    case "service_zhuanche":
                        return 2;
                    case "service_zuche":
                        return 3;
                    case "service_huoyun":
                        return 5;
                    case "service_zhuanxian":
                        return 6;
                    case "service_paotui":
                        // Falls out of the inner switch to the final return 4.
                        break;
                    default:
                        return 99;
                }
                break;
            default:
                MToast.showToast(App.getContext(), "没有该类型主业务,请检查打包");
                // Nothing after this line runs; the throw ends the call even though a toast was
                // just requested.
                throw new RuntimeException("error main business index -->" + Config.MAIN_SERVICE);
        }

        // Reached only by the tags that break out of their inner switch.
        return 4;
    }

    /**
     * 判断下车点是否在起步价围栏内
     *
     * @param uGPSLat
     * @param uGPSLng
     * @param startFence
     * @return
     */
    public static boolean isInFence(double uGPSLat, double uGPSLng, StartFence startFence, EndFence endFence) {
        // Tests the point against the start fence if one is given and against the end fence only
        // when startFence is null. Any null fence data or JSON error gives false.
        JSONArray faJSONArray;
        List<List<LatLng>> all = new ArrayList<>();
        LogUtil.e("JAJ isInFence-uGPS:",uGPSLat+","+uGPSLng);

        // With both fences null there is nothing to test, so the result is false.
        if (null == startFence) {
            if (null == endFence) {
                return false;
            }
            try {
                String fenceData = endFence.getFenceData();
                if (null == fenceData) {
                    return false;
                }
                // Every backslash is stripped before parsing, so escaped quotes in the stored text
                // become plain JSON quotes.
                fenceData = fenceData.replace("\\", "");
                faJSONArray = new JSONArray(fenceData);

            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }else {
            try {
                String fenceData = startFence.getFenceData();
                if (null == fenceData) {
                    return false;
                }
                fenceData = fenceData.replace("\\", "");
                faJSONArray = new JSONArray(fenceData);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }

        //解析围栏坐标
        try {
            for (int i = 0; i < faJSONArray.length(); i++) {
                JSONObject fenceJSONObject = (JSONObject) faJSONArray.get(i);
                // An administrative area holds several rings in "pointArray", and each ring is
                // added as its own polygon.
                if (fenceJSONObject.optString("type").equals("administrativearea")) { //行政区
                    JSONArray subJSONArray = fenceJSONObject.optJSONArray("pointArray");
                    for (int ii = 0; ii < subJSONArray.length(); ii++) {
                        JSONArray faJSONArray2 = subJSONArray.optJSONArray(ii);
                        List<ELatLng> arrList = new ArrayList<ELatLng>();
                        List<LatLng> arrList2 = new ArrayList<>();
                        for (int iii = 0; iii < faJSONArray2.length(); iii++) {
                            JSONObject jsonObject = faJSONArray2.getJSONObject(iii);
                            // Only the LatLng list is added to the polygons tested below.
                            arrList.add(new ELatLng(jsonObject.optDouble("lat"), jsonObject.optDouble("lng")));//获取围栏类线路
                            arrList2.add(new LatLng(jsonObject.optDouble("lat"), jsonObject.optDouble("lng")));
                        }
                        all.add(arrList2);
                    }
                }
                // A polygon entry holds one ring in "points"; elements of any other type add no
                // polygon.
                if (fenceJSONObject.optString("type").equals("polygon")) { //多边形
                    JSONArray faJSONArray2 = fenceJSONObject.optJSONArray("points");
                    List<ELatLng> arrList = new ArrayList<ELatLng>();
                    List<LatLng> arrList2 = new ArrayList<>();
                    for (int i1 = 0; i1 < faJSONArray2.length(); i1++) {
                        JSONObject jsonObject = faJSONArray2.getJSONObject(i1);
                        arrList.add(new ELatLng(jsonObject.optDouble("lat"), jsonObject.optDouble("lng")));//获取围栏类线路
                        arrList2.add(new LatLng(jsonObject.optDouble("lat"), jsonObject.optDouble("lng")));
                    }
                    all.add(arrList2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // The point is inside if any one polygon contains it. With no polygons parsed, the loop is
        // skipped and the result is false.
        LatLng latLng = new LatLng(uGPSLat, uGPSLng);
        for (List<LatLng> list : all) {
            if (SpatialRelationUtil.isPolygonContainsPoint(list, latLng)) {
                return true;
            }
        }
        return false;
    }
}
