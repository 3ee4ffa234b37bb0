/*
 * Robolectric tests that drive the intercity order screens against a local replacement server,
 * from the order list through the running trip, prepayment, final payment, rating and push
 * handling. Orders are booked through the app's own booking model, then moved along by calling the
 * server's stub driver endpoints, so each screen sees server state rather than hand-built objects.
 * The helpers share one member whose balance starts at 100, and the balance assertions in each
 * test are traced from that figure. Several checks read or alter the server's in-memory order map
 * through reflection, and they depend on it being the live map the server answers from.
 */
package com.garvoza.client.zhuanxianorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.AppTestCase;
import com.garvoza.client.base.activity.CancelOrderActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.adapter.OnOrderClickListener;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.activity.OrderEstimateActivity;
import com.garvoza.client.zhuanxian.activity.OrderReviewActivity;
import com.garvoza.client.zhuanxian.activity.PayActivity;
import com.garvoza.client.zhuanxian.activity.PrePayActivity;
import com.garvoza.client.zhuanxian.activity.ZXRunActivity;
import com.garvoza.client.zhuanxian.entry.ZxOrderRequest;
import com.garvoza.client.zhuanxian.model.ZXModelImpl;
import com.garvoza.server.ReplacementServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/** Intercity orders (issue 8): list, running screen, prepay, pay the rest, rate and review, push. */
public class ZhuanxianOrdersTest extends AppTestCase {

    private JsonObject member;

    @Before
    public void loggedIn() throws Exception {
        // Registers the logged-in member with the server and keeps the returned object, since
        // balance() reads that same object later to see what payments and refunds did to it.
        member = ReplacementServer.addMember("13800000002");
        member.addProperty("memberName", "李四");
        // Every test starts from a balance of 100, so a 116 prepayment is refused while 40, 50 or
        // 58 goes through.
        member.addProperty("memberBalance", 100.0);
        // The member is also saved on the app side so the screens act as that logged-in user.
        EMUtil.saveMember("13800000002", new Gson().fromJson(member, Member.class));
        // Turns the intercity service on and sets a company and emergency number in the app
        // preferences that the screens read.
        App.getMyPreferences().edit().putBoolean("service_zhuanxian", true).putLong("companyId", 1)
                .putString("companyName", "南昌城际客运公司").putString("emergency phone", "110").apply();
    }

    // ---- helpers ----

    /** An order made by the app's own booking model (南昌站 to 九江站 on line 1); returns its id. */
    private long book(int orderType, int count, double budgetPay) throws Exception {
        // The fields are filled the way the booking screen would fill them, so the server stores a
        // complete order.
        ZxOrderRequest r = new ZxOrderRequest();
        r.orderType = orderType;
        r.lineId = 1;
        r.lineName = "南昌-九江";
        r.peopleNumber = count;
        r.budgetPay = budgetPay;
        // Departure is set 3,600,000 ms, one hour, ahead of now.
        r.startTime = System.currentTimeMillis() + 3600000;
        r.reLineTime = 0L;
        r.startAddress = "南昌站";
        // These pick-up coordinates come back later as the driver's position once the stub driver
        // has arrived.
        r.startLat = 28.668417;
        r.startLng = 115.92468;
        r.endAddress = "九江站";
        r.endLat = 29.683020;
        r.endLng = 115.976050;
        r.showName = "李四";
        r.showPhone = "13800000002";
        // Type 2 is the parcel order in these tests, and it also carries the receiver's name and
        // phone.
        if (orderType == 2) {
            r.takeDeliveryName = "王五";
            r.takeDeliveryPhone = "13800000003";
        }
        final boolean[] done = new boolean[1];
        // The success callback only raises a flag; an error is rethrown as an AssertionError so a
        // failed booking stops the test instead of timing out.
        new ZXModelImpl().createOrder(r).subscribe(o -> done[0] = true, e -> { throw new AssertionError(e); });
        waitUntil(() -> done[0]);
        // The new order's id is taken as the largest key in the server's order map, so this relies
        // on each booking getting a higher id than the ones before.
        long id = 0;
        for (long k : orders().keySet()) id = Math.max(id, k);
        return id;
    }

    @SuppressWarnings("unchecked")
    private static Map<Long, JsonObject> orders() throws Exception {
        // Reads the server's static orders field by reflection; the returned map is the field's
        // own object, so adding a property to an entry changes what the server reports for that
        // order.
        Field f = Class.forName("com.garvoza.server.ZhuanxianRoutes").getDeclaredField("orders");
        f.setAccessible(true);
        return (Map<Long, JsonObject>) f.get(null);
    }

    /** A server call as the other party makes it (driver moves under stub/zhuanxian, or the app's paths); the envelope. */
    private static JsonObject call(String path) throws Exception {
        // Builds the URL from the garvoza.host system property plus the path and returns the whole
        // JSON envelope; callers pick out code, data or message themselves.
        try (InputStreamReader in = new InputStreamReader(new URL(System.getProperty("garvoza.host") + path).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static void driver(long id, String... moves) throws Exception {
        // Applies the stub moves in the given order, asserting that each returns code 0 and using
        // the move name as the failure message, so a step rejected out of order shows which one it
        // was.
        for (String m : moves) assertEquals(m, 0, call("stub/zhuanxian/" + m + "?orderId=" + id).get("code").getAsInt());
    }

    private static void click(View v) {
        // Idling the main looper before and after the click first runs pending layout and
        // callbacks, then runs whatever the click posted, so a started activity or toast is
        // visible at once.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Runs pending main-thread work first so a toast posted by a callback has been shown;
        // returns null when no toast has appeared yet.
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // Toasts with the app's own layout keep their text in the toast_message view, and the
        // shadow's text is only used when that view is missing.
        TextView own = t.getView() == null ? null : t.getView().findViewById(com.garvoza.client.base.R.id.toast_message);
        return own != null ? own.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** As waitUntil, letting the main looper's clock run on, so the screens' 1.5 s polls come round. */
    private static void waitPolled(java.util.concurrent.Callable<Boolean> condition) {
        waitUntil(() -> {
            // Each check moves the main looper's clock on by 500 ms, so three checks cover one 1.5
            // s poll and a condition met by polling becomes true within a few rounds.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return condition.call();
        });
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, String uri) {
        // Navigates through the router as the app would, then takes the intent the router started
        // and checks that it targets the expected screen before building the activity from it.
        ARouter.getInstance().build(Uri.parse(uri)).navigation();
        Intent started = nextStarted();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private ZXRunActivity openRun(long id) {
        ZXRunActivity run = open(ZXRunActivity.class, "arouter://client.garvoza.com/zhuanxian/ZXRunActivity?mOrderId=" + id);
        // Waits until the screen has loaded this order from the server, so later view checks see
        // its data rather than an empty layout.
        waitUntil(() -> run.mOrder != null && run.mOrder.orderId == id);
        return run;
    }

    private double balance() {
        // Reads the member object the server holds; it changes only when the server charges or
        // refunds the balance.
        return member.get("memberBalance").getAsDouble();
    }

    // ---- job 1: the order list ----

    @Test
    public void theListPagesTheMemberOrdersAndATapOpensTheScreenOfTheStatus() throws Exception {
        // With no orders booked yet, the list must switch its state view to view 10005 before any
        // bookings are made.
        OrderActivity empty = Robolectric.buildActivity(OrderActivity.class,
                new Intent().putExtra("this_is_service_flag", "service_zhuanxian")).setup().get();
        MultiStateView state = empty.findViewById(com.garvoza.client.base.R.id.stateView);
        waitUntil(() -> state.getView(10005).getVisibility() == View.VISIBLE);

        // Twelve orders in all: one two-seat order, ten single seats and, last and so newest, one
        // whole-car order.
        long seat = book(0, 2, 58.0);
        for (int i = 0; i < 10; i++) book(0, 1, 50.0);
        long car = book(1, 1, 260.0);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class,
                new Intent().putExtra("this_is_service_flag", "service_zhuanxian")).setup().get();
        RecyclerView list = activity.findViewById(com.garvoza.client.base.R.id.more);
        // The first page shows ten orders plus a footer, which makes 11 items; scrolling to the
        // footer loads the other two and gives 13.
        waitUntil(() -> list.getAdapter().getItemCount() == 11); // a page of 10 and the footer
        list.scrollToPosition(10);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The whole-car order was booked last, so it is at the top and its seat count view is
        // hidden.
        View first = list.getLayoutManager().findViewByPosition(0); // newest first: the whole car, no seat count
        assertEquals(View.GONE, first.findViewById(com.garvoza.client.base.R.id.people_num).getVisibility());

        // status 0: running screen; awaiting payment: pay screen; paid: rate, rated: review
        OnOrderClickListener tap = null;
        // The fragment that acts as OnOrderClickListener is taken as the list's tap handler, so a
        // chosen status can be fed straight to its routing.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OnOrderClickListener) tap = (OnOrderClickListener) f;
        }
        // A freshly booked order still waits for a driver, so tapping it opens the running screen
        // with that order's id.
        click(first);
        Intent run = nextStarted();
        assertEquals(ZXRunActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(car, run.getLongExtra("mOrderId", 0));

        driver(seat, "dispatch", "accept", "arrive", "start");
        // Ending the seat order with 12 in road fees leaves an amount due, so the tap handler
        // routes it to the pay screen.
        assertEquals(0, call("stub/zhuanxian/finish?orderId=" + seat + "&guoluMoney=12").get("code").getAsInt());
        com.garvoza.client.zhuanxian.entry.ZXOrder o = new Gson().fromJson(call("api/order/findByOrderId?orderId=" + seat).get("data"),
                com.garvoza.client.zhuanxian.entry.ZXOrder.class);
        tap.onOrderClick(o);
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(seat, pay.getLongExtra("orderId", 0));
        // The same order object is then edited in place, first to status 5 without review, which
        // opens rating, then with review set, which opens the review screen.
        o.status = 5;
        o.treatment = false;
        tap.onOrderClick(o);
        assertEquals(OrderEstimateActivity.class.getName(), nextStarted().getComponent().getClassName());
        o.review = true;
        tap.onOrderClick(o);
        Intent review = nextStarted();
        assertEquals(OrderReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(seat, review.getLongExtra("orderId", 0));
    }

    // ---- job 2: the running order ----

    @Test
    public void theRunningScreenShowsTheTripDriverAndActsOnIt() throws Exception {
        long id = book(0, 2, 58.0);
        ZXRunActivity run = openRun(id);
        assertEquals("南昌站", text(run, R.id.tv_start_place));
        assertEquals("2 人", text(run, R.id.people_num));
        assertEquals(View.GONE, run.findViewById(R.id.driver_container).getVisibility());

        // Urging before any driver has accepted succeeds, and the server's urge count for the
        // order goes from 0 to 1.
        click(run.findViewById(R.id.kj_btn4)); // hasten before a driver takes it
        waitUntil(() -> run.getString(R.string.remind_succeed).equals(toast()));
        assertEquals(1, call("stub/zhuanxian/urges?orderId=" + id).get("data").getAsInt());
        // Sharing before the trip starts is refused with a toast and opens no dialog.
        click(run.findViewById(R.id.kj_btn3));
        assertEquals("行程尚未开始，分享失败！", toast());

        driver(id, "dispatch", "accept");
        // Once a driver has accepted, urging is refused with a toast.
        click(run.findViewById(R.id.kj_btn4));
        waitUntil(() -> "司机已接单，无需催单".equals(toast()));
        // A new running screen is opened so that it loads the order after acceptance and shows the
        // driver and car rows.
        ZXRunActivity shown = openRun(id);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.driver_container).getVisibility());
        assertEquals("接单司机：王建国(ZX2001)", text(shown, R.id.driver_info));
        assertEquals("车辆信息：赣A77777", text(shown, R.id.car_info));
        click(shown.findViewById(R.id.kj_btn2));
        // The call button dials the driver's phone number.
        assertEquals("tel:13907912001", nextStarted().getDataString());
        click(shown.findViewById(R.id.kj_btn1));
        Intent alarm = nextStarted();
        // The alarm button opens the shared alarm screen with the order id and order type 5.
        assertEquals("com.garvoza.client.base.activity.AlarmActivity", alarm.getComponent().getClassName());
        assertEquals(id, alarm.getLongExtra("order_id", 0));
        assertEquals(5, alarm.getIntExtra("order_type", 0));

        // the driver's place: it stands at the pick-up after arriving
        driver(id, "arrive");
        JsonObject place = call("api/zhuanxian/getDriverPlace?employId=101").get("data").getAsJsonObject();
        // After arriving, the driver's reported latitude equals the pick-up latitude used by
        // book(), within 1e-6.
        assertEquals(28.668417, place.get("latitude").getAsDouble(), 1e-6);

        // in service: the trip can be shared, once the link has come
        driver(id, "start");
        ZXRunActivity sharing = openRun(id);
        // The share link reaches the screen asynchronously, so the share button is pressed again
        // on each check until its dialog is showing.
        waitUntil(() -> {
            click(sharing.findViewById(R.id.kj_btn3));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        click(ShadowDialog.getLatestDialog().findViewById(R.id.line_sms));
        Intent sms = nextStarted();
        // The SMS text must include the share page path carrying this order's id.
        assertTrue(sms.getStringExtra("sms_body").contains("h5/share/zhuanxian?orderId=" + id));
        // it cannot be cancelled any more
        ARouter.getInstance().build("/base/CancelOrderActivity").withLong("order_id", id).withInt("order_type", 5).navigation();
        CancelOrderActivity late = Robolectric.buildActivity(CancelOrderActivity.class, nextStarted()).setup().get();
        click(late.findViewById(com.garvoza.client.base.R.id.rb2));
        click(late.findViewById(com.garvoza.client.base.R.id.ensure_cancel));
        waitUntil(() -> "行程已开始，无法取消".equals(toast()));
    }

    @Test
    public void cancellingBeforeTheTripClosesTheRunningScreenAndRefundsABalancePrepayment() throws Exception {
        long id = book(0, 1, 40.0);
        // A 40 prepayment from the balance leaves 100 − 40 = 60.
        assertEquals(0, call("h5/v4/zhuanxian/doPrePay?orderId=" + id + "&payType=balance").get("code").getAsInt());
        assertEquals(60.0, balance(), 0.001);
        ZXRunActivity run = openRun(id);
        // The running screen's prepay button then states the amount already prepaid.
        assertEquals("已支付40.0元预付款", text(run, R.id.prepay_btn));
        // the menu's cancel item opens the base cancel screen for a line order
        ARouter.getInstance().build("/base/CancelOrderActivity").withLong("order_id", id).withInt("order_type", 5).navigation();
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, nextStarted()).setup().get();
        // The first reason is chosen; the cancel cause stored on the order must be that reason's
        // text.
        click(cancel.findViewById(com.garvoza.client.base.R.id.rb1));
        click(cancel.findViewById(com.garvoza.client.base.R.id.ensure_cancel));
        // Cancelling closes the running screen that was already open for the order.
        waitUntil(run::isFinishing);
        // The order ends at status 6 and the 40 prepayment goes back to the balance, giving 60 +
        // 40 = 100.
        assertEquals(6, orders().get(id).get("status").getAsInt());
        assertEquals("没有司机接单", orders().get(id).get("cancelCause").getAsString());
        assertEquals(100.0, balance(), 0.001);
    }

    // ---- job 3: prepay ----

    @Test
    public void prepayTakesTheBalanceOrWaitsForAnotherChannelsPayment() throws Exception {
        long id = book(0, 2, 116.0);
        ZXRunActivity run = openRun(id);
        click(run.findViewById(R.id.prepay_btn));
        Intent started = nextStarted();
        assertEquals(id, started.getLongExtra("orderId", 0));
        PrePayActivity pre = Robolectric.buildActivity(PrePayActivity.class, started).setup().get();
        // For two seats with a 116 budget, the prepay screen shows 116.00 once loaded, offers
        // WeChat and hides the sign option.
        waitUntil(() -> "116.00".equals(text(pre, R.id.shuold_pay)));
        assertEquals(View.VISIBLE, pre.findViewById(R.id.wx_pay).getVisibility());
        assertEquals(View.GONE, pre.findViewById(R.id.pay_sign).getVisibility());

        // With 100 in the balance, 100 < 116, so the balance choice is refused and nothing is
        // taken.
        click(pre.findViewById(R.id.pay_now)); // balance 100 < 116
        waitUntil(() -> "余额不足".equals(toast()));
        assertEquals(100.0, balance(), 0.001);

        // WeChat: the pay app takes over; once the billing side reports it paid, the polled check moves on
        click(pre.findViewById(R.id.wx_pay));
        click(pre.findViewById(R.id.pay_now));
        waitUntil(() -> true);
        // After the WeChat request the screen stays open, since the order is not yet marked paid.
        assertFalse(pre.isFinishing());
        // Marking the order as paid by WeChat in the server's map stands for the payment channel's
        // report, which the screen's repeated status check then picks up.
        orders().get(id).addProperty("prePayTypeDetail", "wx");
        waitPolled(pre::isFinishing);
        assertEquals("付款成功", toast());
        // A WeChat payment leaves the balance untouched at 100.
        assertEquals(100.0, balance(), 0.001);
        assertEquals(1, call("api/zhuanxian/clientPayData?orderId=" + id).get("code").getAsInt());

        // by balance on a cheaper order
        long other = book(0, 1, 58.0);
        PrePayActivity pre2 = open(PrePayActivity.class, "arouter://client.garvoza.com/zhuanxian/PrePayActivity?orderId=" + other);
        waitUntil(() -> "58.00".equals(text(pre2, R.id.shuold_pay)));
        click(pre2.findViewById(R.id.pay_now));
        waitUntil(pre2::isFinishing);
        // The balance prepayment on the 58 order leaves 100 − 58 = 42 and records balance as the
        // order's prepay type.
        assertEquals(42.0, balance(), 0.001);
        assertEquals("balance", orders().get(other).get("prePayTypeDetail").getAsString());
    }

    // ---- job 4: pay the rest ----

    @Test
    public void afterTheRideTheRestIsPaidByBalanceAndRatingOpens() throws Exception {
        long id = book(0, 1, 50.0);
        assertEquals(0, call("h5/v4/zhuanxian/doPrePay?orderId=" + id + "&payType=balance").get("code").getAsInt());
        driver(id, "dispatch", "accept", "arrive", "start");
        // Finishing with 15 in road fees and 5 in other charges, on top of the 50 already prepaid,
        // leaves 20 to pay.
        assertEquals(0, call("stub/zhuanxian/finish?orderId=" + id + "&guoluMoney=15&otherMoney=5").get("code").getAsInt());
        assertEquals(50.0, balance(), 0.001);

        PayActivity pay = open(PayActivity.class, "arouter://client.garvoza.com/zhuanxian/PayActivity?&orderId=" + id);
        // The pay screen shows 20.00 due, 50.00 service fee, 15.00 road fee and 50.00 prepaid.
        waitUntil(() -> "20.00".equals(text(pay, R.id.shuold_pay)));
        assertEquals("50.00元", text(pay, R.id.service_cash));
        assertEquals("15.00元", text(pay, R.id.guolu_fee));
        assertEquals("50.00元", text(pay, R.id.pre_pay));
        // Choosing to sign for the order is refused because this member has no right to sign, and
        // no payment is made.
        click(pay.findViewById(R.id.pay_sign)); // no right to sign
        click(pay.findViewById(R.id.pay_now));
        waitUntil(() -> "您没有签单权限".equals(toast()));
        click(pay.findViewById(R.id.balance_pay));
        click(pay.findViewById(R.id.pay_now));
        // Paying the 20 from the balance closes the pay screen and opens rating for the same
        // order.
        waitUntil(pay::isFinishing);
        assertEquals(pay.getString(R.string.settlement_complete), toast());
        Intent rate = nextStarted();
        assertEquals(OrderEstimateActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(id, rate.getLongExtra("orderId", 0));
        // The balance goes 100 − 50 − 20 = 30, and the order's real pay is 50 + 15 + 5 = 70 with
        // status 5.
        assertEquals(30.0, balance(), 0.001);
        assertEquals(5, orders().get(id).get("status").getAsInt());
        assertEquals(70.0, orders().get(id).get("realPay").getAsDouble(), 0.001);

        // a fully prepaid ride without extras needs no payment at all
        long covered = book(0, 1, 20.0);
        call("h5/v4/zhuanxian/doPrePay?orderId=" + covered + "&payType=balance");
        // A ride prepaid in full with no extra charges reaches status 5 straight from finish,
        // without any pay screen.
        driver(covered, "dispatch", "accept", "arrive", "start", "finish");
        assertEquals(5, orders().get(covered).get("status").getAsInt());
    }

    // ---- job 5: rate and review, for seats, whole car and parcel ----

    private long finished(int type, int count) throws Exception {
        // Books and prepays 30 from the balance, then runs the whole driver sequence with no extra
        // charges, so the order ends up paid and ready for rating.
        long id = book(type, count, 30.0);
        call("h5/v4/zhuanxian/doPrePay?orderId=" + id + "&payType=balance");
        driver(id, "dispatch", "accept", "arrive", "start", "finish");
        return id;
    }

    @Test
    public void aFinishedOrderIsRatedOnceAndItsReviewShowsTheRideOfEachKind() throws Exception {
        // The three finished orders take 3 × 30 = 90 from the balance, which stays within 100.
        long seat = finished(0, 3), car = finished(1, 1), parcel = finished(2, 1);
        OrderEstimateActivity rate = open(OrderEstimateActivity.class, "arouter://client.garvoza.com/zhuanxian/OrderEstimateActivity?orderId=" + seat);
        waitUntil(() -> "王建国".equals(text(rate, R.id.name)));
        assertEquals("ZX2001", text(rate, R.id.driver_info));
        RatingBar stars = rate.findViewById(R.id.rating);
        // Submitting with zero stars is refused with a toast and the screen stays open.
        stars.setStarMark(0f);
        click(rate.findViewById(R.id.upload_review));
        waitUntil(() -> "请选择评分".equals(toast()));
        stars.setStarMark(4f);
        ((EditText) rate.findViewById(R.id.edit_review)).setText("准时，车很干净");
        click(rate.findViewById(R.id.upload_review));
        waitUntil(rate::isFinishing);
        assertEquals(rate.getString(R.string.estimate_succeed), toast());
        assertTrue(orders().get(seat).get("review").getAsBoolean());
        // A second rating of the same order through the API is answered with an already-rated
        // message, so each order can be rated only once.
        assertEquals("订单已评价", call("api/orderReview/review?orderId=" + seat + "&score=5").get("message").getAsString());

        OrderReviewActivity review = open(OrderReviewActivity.class, "arouter://client.garvoza.com/zhuanxian/OrderReviewActivity?orderId=" + seat);
        waitUntil(() -> "准时，车很干净".equals(text(review, R.id.tv_content)));
        // The review screen shows back the four stars and the text that were just submitted, the
        // 30.00 total and the three-seat count.
        assertEquals(4f, ((RatingBar) review.findViewById(R.id.rating)).getStarMark(), 0.01);
        assertEquals("30.00", text(review, R.id.all_pay));
        assertEquals("3 人", text(review, R.id.people_num));
        // The whole-car and parcel orders are opened in turn; the second value of each pair picks
        // which seat label is expected.
        for (long[] k : new long[][]{{car, 0}, {parcel, 1}}) {
            OrderReviewActivity r = open(OrderReviewActivity.class, "arouter://client.garvoza.com/zhuanxian/OrderReviewActivity?orderId=" + k[0]);
            waitUntil(() -> "九江站".equals(text(r, R.id.tv_to_place)));
            // A whole-car order shows a whole-car label instead of a head count, while the parcel
            // shows one person.
            assertEquals(k[1] == 0 ? "包车" : "1 人", text(r, R.id.people_num));
        }
    }

    // ---- job 6: push ----

    @Test
    public void pushOpensOrRefreshesTheRunningScreenThenThePayScreenOrNotifiesInTheBackground() throws Exception {
        long id = book(0, 1, 50.0);
        // The driver's accept then makes the app start the running screen for the order, which is
        // checked here through the started intent.
        homeMapBound();
        driver(id, "dispatch", "accept");
        Intent started = nextStarted();
        assertEquals(id, started.getLongExtra("mOrderId", 0));
        ZXRunActivity run = Robolectric.buildActivity(ZXRunActivity.class, started).setup().get();
        // Status 2 is the accepted state the stub produces, reached once the screen has loaded.
        waitUntil(() -> run.mOrder != null && run.mOrder.status == 2);

        // A push for an order whose screen is open makes that screen reload to status 3 and start
        // no other activity.
        driver(id, "arrive"); // the open screen reloads
        waitUntil(() -> run.mOrder.status == 3);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        driver(id, "start", "finish");
        // When the ride finishes, the running screen closes and the pay screen opens for the
        // order.
        waitUntil(run::isFinishing);
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(id, pay.getLongExtra("orderId", 0));

        // in the background a notice is posted; tapping it opens the pay screen
        RunningAppProcessInfo bg = new RunningAppProcessInfo(RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        bg.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(bg));
        long other = book(0, 1, 50.0);
        driver(other, "dispatch", "accept", "arrive", "start", "finish");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The finish push for the second order posts notification 5 whose text is the go-pay
        // string.
        waitUntil(() -> shadowOf(nm).getNotification(5) != null && RuntimeEnvironment.getApplication().getString(R.string.go_pay).equals(
                shadowOf(nm).getNotification(5).extras.getString(Notification.EXTRA_TEXT)));
        // Sending the notification's content intent opens the pay screen for the order that was
        // finished in the background.
        shadowOf(nm).getNotification(5).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent fromNotice = nextStarted();
        assertEquals(PayActivity.class.getName(), fromNotice.getComponent().getClassName());
        assertEquals(other, fromNotice.getLongExtra("orderId", 0));
    }
}
