/*
 * Drives the private-car screens that follow a booking: the order list, the running screen,
 * cancelling, paying, rating, favourite drivers and pushes. Orders are placed through the app's
 * own ZhuanCheModelImpl. The driver's side is then moved through dispatch, accept, arrive, start
 * and finish by URLs on the server named by garvoza.host. The tests check the screens and the
 * stored orders, which they read by reflection, and some tests edit a stored order's JSON directly
 * to reach paid states. Screens are opened through ARouter and built from the intent it started.
 * Timers are reached by advancing the main looper's clock, and other asynchronous work is awaited
 * by polling.
 */
package com.garvoza.client.zhuancheorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.garvoza.client.AppTestCase;
import com.garvoza.client.base.activity.AlarmActivity;
import com.garvoza.client.base.activity.CancelOrderActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.base.MoreHelper;
import com.garvoza.client.base.behavior.OrdersBehavior;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.activity.CollectDriverActivity;
import com.garvoza.client.zhuanche.activity.OrderEstimateActivity;
import com.garvoza.client.zhuanche.activity.OrderReviewActivity;
import com.garvoza.client.zhuanche.activity.PayActivity;
import com.garvoza.client.zhuanche.activity.ZCRunningActivity;
import com.garvoza.client.zhuanche.model.ZhuanCheModelImpl;
import com.garvoza.client.zhuanche.receiver.NotificationReceiver;
import com.garvoza.server.ReplacementServer;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Private car orders (issue 6): list, running screen, cancel, pay, rate, favourite drivers, push. */
public class ZhuancheOrdersTest extends AppTestCase {

    /**
     * The server's record of the logged-in member; the pay tests set memberBalance on it and read
     * it back afterwards.
     */
    private JsonObject member;

    @Before
    public void loggedIn() throws Exception {
        member = ReplacementServer.addMember("13800000006");
        EMUtil.saveMember("13800000006", new Gson().fromJson(member, Member.class));
        // Besides the service and company, this sets the hot-line and emergency numbers; the
        // running screen dials the emergency one.
        App.getMyPreferences().edit().putBoolean("service_zhuanche", true).putLong("companyId", 1)
                .putString("companyName", "南昌城际客运公司").putString("hot line phone", "0791-12345")
                .putString("emergency phone", "0791-120").apply();
    }

    // ---- helpers ----

    /** Calls the replacement server (the driver's side and what the tests read) and answers the envelope. */
    private static JsonObject server(String pathAndQuery) throws Exception {
        // Reads the whole reply as UTF-8 JSON, which must be an object. Try-with-resources closes
        // the stream even when parsing fails.
        try (InputStreamReader in = new InputStreamReader(new URL(System.getProperty("garvoza.host") + pathAndQuery).openStream(),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static void driver(String move, long id, String more) throws Exception {
        // more is appended as it stands, so it has to start with "&". The reply's code must be 0,
        // and the whole reply is printed when it is not.
        JsonObject r = server("stub/zhuanche/" + move + "?orderId=" + id + more);
        assertEquals(r.toString(), 0, r.get("code").getAsInt());
    }

    @SuppressWarnings("unchecked")
    private static Map<Long, JsonObject> orders() throws Exception {
        // The same static order map that the booking tests read, keyed by order id.
        Field f = Class.forName("com.garvoza.server.ZhuancheRoutes").getDeclaredField("orders");
        f.setAccessible(true);
        return (Map<Long, JsonObject>) f.get(null);
    }

    private static JsonObject stored(long id) throws Exception {
        return orders().get(id);
    }

    private static Site site(String name, double lat, double lng) {
        Site s = new Site();
        s.name = name;
        s.address = name;
        s.latitude = lat;
        s.longitude = lng;
        return s;
    }

    /** An order now (bookStatus 0) or booked ahead (1) of the comfort car, placed by the app's own booking model. */
    private static long createOrder(int bookStatus) {
        // The one-element array receives the group id from the subscription. Any error becomes an
        // AssertionError.
        final Long[] id = new Long[1];
        // One comfort car (carTypeId 1, number 1) with a 22.5 budget and no coupon.
        String car = "[{\"carTypeId\":1,\"number\":1,\"couponIds\":0,\"areaId\":11,\"budgetPay\":22.5,\"startPrice\":10,"
                + "\"mileagePrice\":10,\"travelTimePrice\":2.5,\"employIds\":\"\",\"couponMoney\":0}]";
        new ZhuanCheModelImpl().createOrder(site("南昌站", 28.667630, 115.924210), site("八一广场", 28.682140, 115.904160),
                "13800000006", System.currentTimeMillis(), 7.0, 5, "", null, null, 101, car, 0, bookStatus, 0)
                .subscribe(r -> id[0] = r.orderGroupId, e -> { throw new AssertionError(e); });
        // Returns the largest key in the order map, not the group id from the reply. It is taken
        // to be the order just placed, because no other order is placed at the same time.
        // Collections.max throws on an empty map, which the catch turns into an AssertionError.
        waitUntil(() -> id[0] != null);
        try {
            return java.util.Collections.max(orders().keySet());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The next start of the given screen, letting the app's timers (polls, location fixes) run meanwhile. */
    private static Intent nextStartedLater(Class<?> screen) {
        // Each poll advances the main looper's clock by 1.6 s so that timed polls run, then takes
        // the next started activity. Starts of any other screen are taken and dropped along the
        // way.
        final Intent[] started = new Intent[1];
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && screen.getName().equals(started[0].getComponent().getClassName());
        });
        return started[0];
    }

    /** Lets the running screen's next location fix (every 10 s) and driver lookup happen. */
    private static void nextFix() {
        // Ten seconds on the looper clock is one interval of the running screen's fix timer.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
    }

    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(com.garvoza.client.lib.R.id.toast_message)).getText().toString();
    }

    private static void waitToast(String expected) {
        waitUntil(() -> expected.equals(toast()));
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Opens a screen the way the order list does and builds the started screen. */
    private static <T extends Activity> T open(String path, long id, int bookStatus, Class<T> screen) {
        ARouter.getInstance().build(Uri.parse("arouter://client.garvoza.com" + path)).withLong("orderId", id)
                .withInt("bookStatus", bookStatus).navigation();
        Intent started = nextStarted();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static ZCRunningActivity running(long id, int bookStatus) {
        ZCRunningActivity a = open("/zhuanche/ZCRunningActivity", id, bookStatus, ZCRunningActivity.class);
        // The toolbar title is set only once the order has loaded, so it serves as the signal that
        // the screen is ready.
        waitUntil(() -> text(a, com.garvoza.client.base.R.id.toolbar_tv).length() > 0);
        return a;
    }

    /** The markers on the running screen's map inside the given corners. */
    private static int markersAt(Activity a, double lat, double lng) {
        MapView map = find(a.findViewById(R.id.map_view));
        BaiduMap m = map.getMap();
        // A square of ±0.0001 degrees around the point, about ±11 m north to south. Only markers
        // placed at that exact place are counted.
        LatLngBounds near = new LatLngBounds.Builder().include(new LatLng(lat - 1e-4, lng - 1e-4))
                .include(new LatLng(lat + 1e-4, lng + 1e-4)).build();
        return m.getMarkersInBounds(near).size();
    }

    private static MapView find(View v) {
        // Depth-first search that returns the first MapView found, or null.
        if (v instanceof MapView) return (MapView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                MapView m = find(((ViewGroup) v).getChildAt(i));
                if (m != null) return m;
            }
        }
        return null;
    }

    private static long finishedTrip() throws Exception {
        long id = createOrder(0);
        // A trip that is now waiting for payment: 9 km, 20 min and a toll of 5, which makes a fee
        // of 40.
        for (String m : new String[]{"dispatch", "accept", "arrive", "start"}) driver(m, id, "");
        driver("finish", id, "&mileage=9&runTime=20&guoluMoney=5");
        return id;
    }

    // ---- job 1: the order list ----

    @Test
    public void theOrderListPagesAndATapOpensTheScreenOfTheOrdersStatus() throws Exception {
        ARouter.getInstance().build("/base/OrderActivity").withString("this_is_service_flag", "service_zhuanche").navigation();
        OrderActivity list = Robolectric.buildActivity(OrderActivity.class, nextStarted()).setup().get();
        // The empty view shows before any order exists.
        waitUntil(() -> shown(list, com.garvoza.client.base.R.id.order_empty));

        long first = createOrder(0);
        // Ten more orders, alternating between ordered now and booked ahead, make eleven in all;
        // the first one is the oldest.
        for (int i = 0; i < 10; i++) createOrder(i % 2);
        driver("dispatch", first, "");
        // pull to refresh, then the list asks for more at its end
        Fragment shown = list.getSupportFragmentManager().getFragments().get(0);
        // moreHelper is a private field of the fragment, so it is reached by reflection to call
        // onRefresh and onLoadMore directly.
        Field helper = shown.getClass().getDeclaredField("moreHelper");
        helper.setAccessible(true);
        MoreHelper more = (MoreHelper) helper.get(shown);
        more.onRefresh();
        RecyclerView rv = list.findViewById(com.garvoza.client.base.R.id.more);
        // The first page holds at least 10 orders; onLoadMore must add exactly one more, so the
        // oldest order ends up at position 10.
        waitUntil(() -> shown(list, com.garvoza.client.base.R.id.refresh) && rv.getAdapter().getItemCount() >= 10);
        int firstPage = rv.getAdapter().getItemCount();
        more.onLoadMore();
        waitUntil(() -> rv.getAdapter().getItemCount() == firstPage + 1);

        // the oldest (dispatched) order is last: a tap opens its running screen with its id
        rv.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(10).itemView.performClick();
        Intent run = nextStarted();
        assertEquals(ZCRunningActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(first, run.getLongExtra("orderId", 0));

        // a paid order opens the rating screen
        long paid = finishedTrip();
        // Status 5 and treatment false are written into the stored order directly; the list then
        // routes a tap on this order to rating.
        stored(paid).addProperty("status", 5);
        stored(paid).addProperty("treatment", false);
        ((OrdersBehavior) shown).refreshOrders();
        rv.scrollToPosition(0);
        // The newest order sits at the top. The wait lasts until the refresh ends, so the tap hits
        // the reloaded row.
        waitUntil(() -> rv.findViewHolderForAdapterPosition(0) != null && !((SwipeRefreshLayout) list.findViewById(
                com.garvoza.client.base.R.id.refresh)).isRefreshing());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent rate = nextStarted();
        assertEquals(OrderEstimateActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(paid, rate.getLongExtra("orderId", 0));
    }

    // ---- job 2: the running screen ----

    @Test
    public void theRunningScreenShowsTheOrderAndFollowsTheDriver() throws Exception {
        homeMapBound();
        long id = createOrder(1);
        ZCRunningActivity a = running(id, 1);
        assertEquals(str(R.string.assign), text(a, com.garvoza.client.base.R.id.toolbar_tv));
        assertEquals("南昌站", text(a, R.id.tv_start_place));
        assertEquals("八一广场", text(a, R.id.tv_to_place));
        assertEquals("舒适型", text(a, R.id.tv_type));
        assertTrue(shown(a, R.id.yuyue_layout));
        assertFalse(shown(a, R.id.driver_container));
        // One marker at the start and one at the end, before any driver is shown.
        waitUntil(() -> markersAt(a, 28.667630, 115.924210) == 1 && markersAt(a, 28.682140, 115.904160) == 1);

        // urging before a driver accepts reaches the driver
        a.findViewById(R.id.kj_btn4).performClick();
        waitToast(str(R.string.zc_remind_succeed));
        // The server counts the urges it received for the order; this reads that count back.
        assertEquals(1, server("stub/zhuanche/urges?orderId=" + id).get("data").getAsInt());

        // the driver accepts: the server's push refreshes the screen, which shows the driver and where he is
        driver("dispatch", id, "&driverId=1");
        driver("accept", id, "");
        waitUntil(() -> shown(a, R.id.driver_container));
        assertEquals(str(R.string.running), text(a, com.garvoza.client.base.R.id.toolbar_tv));
        assertEquals(str(R.string.zc_accept_driver) + ":王师傅(ZC1001)", text(a, R.id.driver_info));
        assertEquals("车辆信息:赣A12345(舒适型)", text(a, R.id.car_info));
        assertFalse(shown(a, R.id.yuyue_layout));
        nextFix();
        // After one fix interval the driver's marker stands at the position the server reports for
        // him.
        waitUntil(() -> markersAt(a, 28.671200, 115.926100) == 1);

        a.findViewById(R.id.kj_btn4).performClick();
        waitToast("司机已接单，无需催单");
        a.findViewById(R.id.kj_btn2).performClick();
        // kj_btn2 dials the driver's phone and kj_btn5 dials the emergency number from
        // preferences.
        assertEquals("tel:13907910001", nextStarted().getDataString());
        a.findViewById(R.id.kj_btn5).performClick();
        assertEquals("tel:0791-120", nextStarted().getDataString());
        a.findViewById(R.id.kj_btn1).performClick();
        Intent alarm = nextStarted();
        assertEquals(AlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals(id, alarm.getLongExtra("order_id", 0));
        // Order type 2 marks a private-car order, the same value the cancel screen is given below.
        assertEquals(2, alarm.getIntExtra("order_type", 0));
    }

    @Test
    public void inServiceTheScreenShowsTheMeterAndSharesTheTrip() throws Exception {
        long id = createOrder(0);
        for (String m : new String[]{"dispatch", "accept", "arrive"}) driver(m, id, "");
        homeMapBound();
        ZCRunningActivity a = running(id, 0);
        // the driver has come to the start
        waitUntil(() -> markersAt(a, 28.667630, 115.924210) == 2);
        // sharing before the trip starts does nothing
        a.findViewById(R.id.kj_btn3).performClick();
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        driver("start", id, "");
        waitUntil(() -> shown(a, R.id.run_layout));
        assertEquals("当前费用\n10.0 元", text(a, R.id.run_money));
        // The screen learns that the trip has started only through a refresh, so the share button
        // is tapped again until its dialog shows.
        waitUntil(() -> {
            a.findViewById(R.id.kj_btn3).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.line_sms).performClick();
        Intent sms = nextStarted();
        assertEquals("smsto:", sms.getDataString());
        // The body is the text prefix followed by the share link built from garvoza.host and the
        // order id.
        assertEquals(str(R.string.zc_my_line) + System.getProperty("garvoza.host") + "h5/share/zhuanche?orderId=" + id,
                sms.getStringExtra("sms_body"));
        // QQ is not installed here: the share reports its failure
        a.findViewById(R.id.kj_btn3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.line_qq).performClick();
        waitToast("分享失败");
    }

    // ---- job 3: cancel with a reason ----

    @Test
    public void cancelWithATypedReasonEndsTheOrderAndClosesTheRunningScreen() throws Exception {
        long id = createOrder(0);
        ZCRunningActivity a = running(id, 0);
        ARouter.getInstance().build("/base/CancelOrderActivity").withLong("order_id", id).withInt("order_type", 2).navigation();
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, nextStarted()).setup().get();
        EditText reason = cancel.findViewById(com.garvoza.client.base.R.id.edit_cancel);
        // The reason field is focused before typing, as when a user taps it; the cancel then
        // carries the typed text as its cause.
        reason.requestFocus();
        reason.setText("行程有变");
        cancel.findViewById(com.garvoza.client.base.R.id.ensure_cancel).performClick();
        waitToast(str(com.garvoza.client.base.R.string.cancel_succeed));
        waitUntil(a::isFinishing);
        // Status 6 is the cancelled state in the stored order.
        assertEquals(6, stored(id).get("status").getAsInt());
        assertEquals("行程有变", stored(id).get("cancelCause").getAsString());

        // a trip in service cannot be cancelled; a cancelled order no longer runs
        long started = createOrder(0);
        for (String m : new String[]{"dispatch", "accept", "arrive", "start"}) driver(m, started, "");
        // Built straight from an intent with the same extras, without ARouter.
        CancelOrderActivity late = Robolectric.buildActivity(CancelOrderActivity.class, new Intent()
                .putExtra("order_id", started).putExtra("order_type", 2)).setup().get();
        late.findViewById(com.garvoza.client.base.R.id.ensure_cancel).performClick();
        waitToast("行程已开始，无法取消");
        assertFalse(late.isFinishing());
        // Reopening the running screen for the cancelled order closes it at once with the
        // trip-over toast.
        ZCRunningActivity over = open("/zhuanche/ZCRunningActivity", id, 0, ZCRunningActivity.class);
        waitUntil(over::isFinishing);
        assertEquals(str(R.string.base_run_over), toast());

        // an empty typed reason cancels too, and the running screen closes
        long blank = createOrder(0);
        ZCRunningActivity b = running(blank, 0);
        CancelOrderActivity empty = Robolectric.buildActivity(CancelOrderActivity.class, new Intent()
                .putExtra("order_id", blank).putExtra("order_type", 2)).setup().get();
        empty.findViewById(com.garvoza.client.base.R.id.edit_cancel).requestFocus();
        empty.findViewById(com.garvoza.client.base.R.id.ensure_cancel).performClick();
        waitToast(str(com.garvoza.client.base.R.string.cancel_succeed));
        waitUntil(b::isFinishing);
        // With nothing typed, the stored cause is empty text and the status is still cancelled.
        assertEquals(6, stored(blank).get("status").getAsInt());
        assertEquals("", stored(blank).get("cancelCause").getAsString());
    }

    // ---- job 4: pay after the trip ----

    @Test
    public void afterTheTripTheFeeIsPaidFromTheBalanceAndRatingOpens() throws Exception {
        long id = finishedTrip();
        PayActivity pay = open("/zhuanche/PayActivity", id, 0, PayActivity.class);
        // 10 for 3 km, 6 km x 2.5, 20 min x 0.5, plus 5 toll
        waitUntil(() -> text(pay, R.id.shuold_pay).equals("40.00"));
        // 35.00 is the fare without the toll of 5.
        assertEquals("35.00" + str(R.string.yuan), text(pay, R.id.service_cash));
        assertEquals("5.00" + str(R.string.yuan), text(pay, R.id.guolu_fee));
        assertFalse(shown(pay, R.id.pay_sign));

        pay.findViewById(R.id.pay_now).performClick();
        // The member's balance is still unset, so paying fails and the order stays at status 4,
        // awaiting payment.
        waitToast("余额不足");
        assertEquals(4, stored(id).get("status").getAsInt());

        member.addProperty("memberBalance", 50.0);
        pay.findViewById(R.id.pay_now).performClick();
        Intent rate = nextStarted();
        assertEquals(OrderEstimateActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(id, rate.getLongExtra("orderId", 0));
        assertEquals(str(R.string.settlement_complete), toast());
        assertTrue(pay.isFinishing());
        assertEquals(5, stored(id).get("status").getAsInt());
        // 50 − 40.00 leaves 10.00.
        assertEquals(10.0, member.get("memberBalance").getAsDouble(), 0.001);
    }

    @Test
    public void otherChannelsLeaveTheOrderUnpaidUntilThePaidCheckSeesItPaid() throws Exception {
        long id = finishedTrip();
        // UnionPay is turned on before the pay screen loads the settings.
        server("stub/settings?unionPay=true");
        PayActivity pay = open("/zhuanche/PayActivity", id, 0, PayActivity.class);
        waitUntil(() -> shown(pay, R.id.union_pay));
        pay.findViewById(R.id.union_pay).performClick();
        pay.findViewById(R.id.pay_now).performClick();
        // the UnionPay stand-in answers cancelled
        waitUntil(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(pay).getNextStartedActivityForResult();
        Activity up = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, req.intent).setup().get();
        // The plugin builds with its result already set; that result is delivered to the pay
        // screen by hand.
        shadowOf(pay).receiveResult(req.intent, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
        assertEquals(str(com.garvoza.client.lib.R.string.base_cancel_pay), toast());
        assertFalse(pay.isFinishing());
        assertEquals(4, stored(id).get("status").getAsInt());

        // paid meanwhile (as a pay channel would report it): the paid check moves on to rating
        stored(id).addProperty("status", 5);
        stored(id).addProperty("treatment", false);
        // Advancing the clock lets the screen's repeated paid check see status 5 and open rating.
        Intent rate = nextStartedLater(OrderEstimateActivity.class);
        assertEquals(id, rate.getLongExtra("orderId", 0));
        waitUntil(pay::isFinishing);
    }

    @Test
    public void weChatsAnswerReachesThePayScreenThroughTheCallbackScreen() throws Exception {
        long id = finishedTrip();
        ARouter.getInstance().build("/zhuanche/PayActivity").withLong("orderId", id).navigation();
        // The controller is kept so that the screen can be paused and resumed around each answer.
        ActivityController<PayActivity> screen = Robolectric.buildActivity(PayActivity.class, nextStarted()).setup();
        PayActivity pay = screen.get();
        waitUntil(() -> shown(pay, R.id.wx_pay));
        pay.findViewById(R.id.wx_pay).performClick();
        pay.findViewById(R.id.pay_now).performClick();
        waitUntil(() -> !ShadowLog.getLogsForTag("req.path").isEmpty()); // the mini program is launched
        server("stub/settings?unionPay=true");
        for (String answer : new String[]{"支付失败", "支付成功"}) {
            // The answer arrives while the screen is paused, as it would while the user is in
            // WeChat; resuming lets the screen act on it.
            screen.pause();
            // WeChat's answer to the launched mini program
            WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
            resp.extMsg = "{\"return_message\":\"" + answer + "\"}";
            weChatAnswers(resp);
            screen.resume();
            // paid: the screen reloads from the server, which now offers UnionPay too
            boolean paid = answer.equals("支付成功");
            assertEquals(str(paid ? R.string.pay_succeed : com.garvoza.client.lib.R.string.base_pay_fail), toast());
            if (paid) waitUntil(() -> shown(pay, R.id.union_pay));
            // XOR: UnionPay is shown exactly when the payment succeeded, that is hidden after
            // "支付失败" and shown after the reload that follows "支付成功".
            assertFalse(shown(pay, R.id.union_pay) ^ paid);
        }
    }

    // ---- job 5: rate, favourite, review ----

    @Test
    public void theDriverIsRatedAndSavedAndTheRatedOrderShowsItsReview() throws Exception {
        long id = finishedTrip();
        member.addProperty("memberBalance", 40.0);
        // Pays the 40 fee from the 40 balance as the passenger, so the order is paid before rating
        // opens.
        server("api/zhuanche/finishTask?orderId=" + id + "&payType=balance&who=passenger");
        OrderEstimateActivity rate = open("/zhuanche/OrderEstimateActivity", id, 0, OrderEstimateActivity.class);
        waitUntil(() -> text(rate, R.id.name).equals("王师傅"));
        assertEquals("赣A12345", text(rate, R.id.car_number));

        rate.findViewById(R.id.collect).performClick();
        waitToast(str(R.string.base_collect_succeed));
        // A second tap on collect gives the server's "already saved" message instead of saving
        // again.
        rate.findViewById(R.id.collect).performClick();
        waitToast("已收藏该司机");

        // a touch on the left half of the fourth star gives 3.5
        RatingBar stars = rate.findViewById(R.id.rating);
        float dp = stars.getResources().getDisplayMetrics().density;
        // The x position is past three stars of 34 dp and 5 dp into the fourth; with ACTION_UP
        // alone the bar takes this as the rating.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getPaddingLeft() + (3 * 34 + 5) * dp, 5, 0));
        assertEquals(str(R.string.satisfaction), text(rate, R.id.txt_review));
        ((EditText) rate.findViewById(R.id.edit_review)).setText("准时，车很干净");
        rate.findViewById(R.id.upload_review).performClick();
        waitUntil(rate::isFinishing);
        assertEquals(str(R.string.estimate_succeed), toast());
        assertTrue(stored(id).get("review").getAsBoolean());

        OrderReviewActivity review = open("/zhuanche/OrderReviewActivity", id, 0, OrderReviewActivity.class);
        waitUntil(() -> text(review, R.id.tv_content).equals("准时，车很干净"));
        // 40.00 is the fee of the finished trip.
        assertEquals("40.00", text(review, R.id.all_pay));
        assertEquals("ZC1001", text(review, R.id.driver_no));
        assertEquals(3.5f, ((RatingBar) review.findViewById(R.id.rating)).getStarMark(), 0.01);
        // the driver's 4.9 shows in half stars
        assertEquals(5f, ((RatingBar) review.findViewById(R.id.driver_rating)).getStarMark(), 0.01);
    }

    // ---- job 6: favourite drivers ----

    @Test
    public void favouriteDriversAreListedAndRemoved() throws Exception {
        long passenger = member.get("memberId").getAsLong();
        for (int d : new int[]{1, 3}) {
            // Adds drivers 1 and 3 as favourites directly through the passenger API.
            JsonObject r = server("passenger/api/rest/v4up/addUsuallyEmploy?employId=" + d + "&passengerId=" + passenger
                    + "&serviceType=zhuanche");
            assertEquals(0, r.get("code").getAsInt());
        }
        ARouter.getInstance().build("/zhuanche/CollectDriverActivity").navigation();
        CollectDriverActivity a = Robolectric.buildActivity(CollectDriverActivity.class, nextStarted()).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_collect);
        // Row 1 must be laid out as well as counted, because its views are read right after.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null);
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("姓名: 张师傅", ((TextView) row.findViewById(R.id.driver_name)).getText().toString());
        assertEquals("车牌号:赣A24680", ((TextView) row.findViewById(R.id.car_number)).getText().toString());
        assertEquals("离线", ((TextView) row.findViewById(R.id.status)).getText().toString());

        // Deleting the row removes the favourite on the server as well as in the list.
        row.findViewById(R.id.imv_delete).performClick();
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(str(R.string.zc_delete_collect_succeed), toast());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imv_delete).performClick();
        waitUntil(() -> shown(a, R.id.collect_empty));
        // The server's list of favourites is empty after both deletes.
        assertEquals(0, server("passenger/api/rest/v4up/getUsuallyEmploys?passengerId=" + passenger
                + "&serviceType=zhuanche").getAsJsonArray("data").size());
    }

    // ---- job 7: push ----

    @Test
    public void pushesOpenTheScreenOfTheOrderOrItsNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        homeMapBound();
        long id = createOrder(0);
        driver("dispatch", id, "");
        // in the background: the driver's accept comes as a notification whose tap opens the running screen
        foreground(false);
        driver("accept", id, "");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(nm).getNotification(2) != null);
        Notification n = shadowOf(nm).getNotification(2);
        assertEquals(str(R.string.driver_accept), n.extras.getString(Notification.EXTRA_TEXT));
        // The tap's saved intent targets NotificationReceiver; calling onReceive directly plays
        // the tap.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), tap.getComponent().getClassName());
        new NotificationReceiver().onReceive(app, tap);
        Intent fromNotice = nextStarted();
        assertEquals(ZCRunningActivity.class.getName(), fromNotice.getComponent().getClassName());
        assertEquals(id, fromNotice.getLongExtra("orderId", 0));

        // on screen: the driver's arrival opens the running screen of the order
        foreground(true);
        // In the foreground, the arrive push starts the running screen straight away.
        driver("arrive", id, "");
        Intent run = nextStarted();
        assertEquals(ZCRunningActivity.class.getName(), run.getComponent().getClassName());
        ZCRunningActivity opened = Robolectric.buildActivity(ZCRunningActivity.class, run).setup().get();
        waitUntil(() -> text(opened, R.id.tv_start_place).equals("南昌站"));

        // finished and awaiting payment: the running screen closes and the pay screen opens
        driver("start", id, "");
        // 3 km and 0 min leave only the base fare: 10 + 0 × 2.5 + 0 × 0.5 = 10.00.
        driver("finish", id, "&mileage=3&runTime=0");
        waitUntil(opened::isFinishing);
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        PayActivity p = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        waitUntil(() -> text(p, R.id.shuold_pay).equals("10.00"));

        // the driver cancels another order: its open running screen closes
        long other = createOrder(0);
        driver("dispatch", other, "");
        ZCRunningActivity cancelled = running(other, 0);
        // A cancel from the driver's side must close the running screen that is open for that
        // order.
        driver("cancel", other, "");
        waitUntil(cancelled::isFinishing);
    }

    private static void foreground(boolean yes) {
        // Replaces the running process list with a single entry for this package. Its importance
        // is set to foreground or background, which is what the push handling is checked against.
        RunningAppProcessInfo p = new RunningAppProcessInfo(RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        p.importance = yes ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND : RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(p));
    }
}
