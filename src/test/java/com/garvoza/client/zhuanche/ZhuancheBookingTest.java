/*
 * Drives the private-car booking screens end to end under Robolectric, against the server that
 * ReplacementServer provides. Each test logs a member in, then opens either the home map's tab or
 * the booking form with intent extras. It clicks views and checks both what the screens show and
 * the orders the server stored, which it reads by reflection. The helpers open and answer chain
 * each screen started for a result through the shared field asked, so every answer must follow its
 * own open. Asynchronous loads, toasts and dialogs are awaited by idling the main looper inside
 * waitUntil polls. Prices are recomputed with comfortPrice from the mileage and time the server
 * returns.
 */
package com.garvoza.client.zhuanche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.garvoza.client.AppTestCase;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.MemoActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.zhuanche.activity.ZhuanCheActivity;
import com.garvoza.client.zhuanche.entry.CarTypeBean;
import com.garvoza.client.zhuanche.fragment.MapZC;
import com.garvoza.server.ReplacementServer;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Private car booking (issue 5): the home map's private-car tab, the booking form, coupon, memo, order, prepay, QR car. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded for real
public class ZhuancheBookingTest extends AppTestCase {

    /**
     * Two fixed places used as start and end in most tests. The server prices the route between
     * them, so the tests compare prices against the returned mileage and time rather than against
     * fixed amounts.
     */
    private static final Site STATION = site("南昌站", 28.667630, 115.924210);
    private static final Site AIRPORT = site("南昌昌北国际机场", 28.870610, 115.908720);

    /**
     * The server's record of the logged-in member. Later tests change memberBalance on it and read
     * it back after paying, so they rely on it being the record the server itself uses.
     */
    private JsonObject member;

    /**
     * Runs before each test: registers a member, stores it as the logged-in member, and turns on
     * the private-car and route services with the city and company that the screens read from
     * preferences.
     */
    @Before
    public void loggedIn() throws Exception {
        member = ReplacementServer.addMember("13800000002");
        EMUtil.saveMember("13800000002", new Gson().fromJson(member, Member.class));
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so activities built afterwards already see these values.
        App.getMyPreferences().edit().putBoolean("service_zhuanche", true).putBoolean("service_zhuanxian", true)
                .putString("cfgIndexPage", "zhuanche").putString("city", "南昌市")
                .putLong("companyId", 1).putString("companyName", "南昌城际客运公司").apply();
    }

    // ---- helpers ----

    private static Site site(String name, double lat, double lng) {
        // Name and address get the same text, so whichever field a screen shows matches the
        // expected name.
        Site s = new Site();
        s.name = name;
        s.address = name;
        s.cityName = "南昌市";
        s.latitude = lat;
        s.longitude = lng;
        return s;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Idling first lets posted toasts show. The text is then read from the toast's custom
        // layout, and the result is null while no toast has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(com.garvoza.client.lib.R.id.toast_message)).getText().toString();
    }

    private static void waitToast(String expected) {
        // Needed wherever the toast follows a network reply rather than a click, because a single
        // read could run before the reply arrives.
        waitUntil(() -> expected.equals(toast()));
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The booking form, opened with the extras MapZC sends; waits for the car types and their prices. */
    private ZhuanCheActivity openForm(String type, Site start, Site end) {
        // start_off_time is -1 and appointment_time is 1800000 ms, which is 30 minutes. ban_ci,
        // the flight number field, stays empty unless a test types one in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuanCheActivity.class)
                .putExtra("start_site", start).putExtra("end_site", end).putExtra("type_tag", type)
                .putExtra("start_off_time", -1L).putExtra("appointment_time", 1800000L).putExtra("ban_ci", "");
        ZhuanCheActivity form = Robolectric.buildActivity(ZhuanCheActivity.class, intent).setup().get();
        // With a start place the form has a route to price, so the wait also covers the total
        // money text; without a start place only the car list can load.
        if (start != null) {
            waitUntil(() -> form.getCarAdapter() != null && text(form.getWindow().getDecorView(), R.id.total_money).length() > 0);
        } else {
            waitUntil(() -> form.getCarAdapter() != null);
        }
        return form;
    }

    /**
     * The intent of the last screen that open() started for a result. answer() hands the result
     * back with this intent so that it matches the pending request.
     */
    private Intent asked;

    /** Taps a view, expects the screen it starts for a result, builds it as Android would and returns it. */
    private <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        // The click must start exactly the expected screen for a result; any other class fails the
        // assertion before the screen is built.
        from.findViewById(id).performClick();
        ShadowActivity.IntentForResult req = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), req.intent.getComponent().getClassName());
        asked = req.intent;
        return Robolectric.buildActivity(screen, req.intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that asked for it. */
    private void answer(Activity from, Activity done) {
        // The finished screen must have called finish(); its result code and data then reach
        // from's onActivityResult through receiveResult.
        assertTrue(done.isFinishing());
        shadowOf(from).receiveResult(asked, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<Long, V> state(String field) throws Exception {
        // Reads a static map of the server's route class by reflection, keyed by id. The cast is
        // unchecked so each caller picks the value type; a missing class or field throws.
        Field f = Class.forName("com.garvoza.server.ZhuancheRoutes").getDeclaredField(field);
        f.setAccessible(true);
        return (Map<Long, V>) f.get(null);
    }

    /** The expected price of car type 1 (舒适型) for tangzu: 10 yuan for 3 km, then 2.5 per km and 0.5 per minute. */
    private static double comfortPrice(CarTypeBean car) {
        // For example, 25 km and 50 min give 10 + 22 × 2.5 + 50 × 0.5 = 90.00. The max(0, …) stops
        // trips of 3 km or less from getting a negative distance charge. Multiplying by 100,
        // rounding and dividing by 100 keeps two decimals, as the form shows them.
        return Math.round((10 + Math.max(0, car.mileage - 3) * 2.5 + car.time * 0.5) * 100) / 100.0;
    }

    /** The pay dialog once it shows. */
    private static AlertDialog payDialog() {
        // The one-element array lets the lambda keep its find. The dialog kept is the last showing
        // AlertDialog that has a pay_now view, which is what tells the pay dialog from other
        // dialogs.
        final AlertDialog[] d = new AlertDialog[1];
        waitUntil(() -> {
            for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof AlertDialog && shown.isShowing()
                        && shown.findViewById(com.garvoza.client.base.R.id.pay_now) != null) d[0] = (AlertDialog) shown;
            }
            return d[0] != null;
        });
        return d[0];
    }

    private static void pay(ZhuanCheActivity form, int radioId) {
        // Waits for the dialog first, so a call can directly follow the tap on ensure. It then
        // picks the channel's radio view and confirms.
        AlertDialog d = payDialog();
        d.findViewById(radioId).performClick();
        d.findViewById(com.garvoza.client.base.R.id.pay_now).performClick();
    }

    // ---- job 1: the private-car tab ----

    @Test
    public void theTabLocatesOffersTypesAndContinuesWithItsChoices() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // The tab's fragment is looked up by its class name as tag. The wait covers the located
        // start place that fills tv_out_set_place.
        MapZC zc = (MapZC) map.getSupportFragmentManager().findFragmentByTag(MapZC.class.getName());
        View v = zc.getView();
        waitUntil(() -> text(v, R.id.tv_out_set_place).length() > 0);
        TabLayout tabs = v.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        // On the first of the four tabs the time row is hidden.
        assertEquals(View.GONE, v.findViewById(R.id.rl_time).getVisibility());

        // reserve: the time row opens the picker, which starts at now + the server's lead time + 10 min
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, v.findViewById(R.id.rl_time).getVisibility());
        v.findViewById(R.id.rl_time).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The three NumberPickers share one parent. The label expected afterwards shows that the
        // minute column steps by ten: index 3 gives 30, and index 9 in the second column gives
        // hour 09.
        ViewGroup pickers = (ViewGroup) find(d.getWindow().getDecorView(), NumberPicker.class).getParent();
        ((NumberPicker) pickers.getChildAt(0)).setValue(1);
        ((NumberPicker) pickers.getChildAt(1)).setValue(9);
        ((NumberPicker) pickers.getChildAt(2)).setValue(3);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(v, R.id.time_tv), text(v, R.id.time_tv).endsWith(" 09时30分"));

        // airport drop-off through the "more" sheet: the airport becomes the end, the number row shows
        v.findViewById(R.id.rl_more).performClick();
        RecyclerView grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        // Idling lays out the grid's rows, because findViewHolderForAdapterPosition returns null
        // for rows that are not laid out. Row 3 is the airport drop-off choice, judging by the end
        // place it sets.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitUntil(() -> text(v, R.id.tv_to_place).equals("南昌昌北国际机场"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.rl_no).getVisibility());
        ((EditText) v.findViewById(R.id.et_no)).setText("MU5678");

        // the start through the place picker
        v.findViewById(R.id.to_start).performClick();
        ShadowActivity.IntentForResult req = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(ChoiceSiteActivity.class.getName(), req.intent.getComponent().getClassName());
        // The place picker's answer is given by hand, with the extra key the map reads for the
        // chosen site.
        shadowOf(map).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("this is site flag", STATION));
        assertEquals("南昌站", text(v, R.id.tv_out_set_place));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        shadowOf(Looper.getMainLooper()).idle();
        v.findViewById(R.id.ensure).performClick();
        Intent next = nextStarted();
        assertEquals(ZhuanCheActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("songji", next.getStringExtra("type_tag"));
        assertEquals("MU5678", next.getStringExtra("ban_ci"));
        assertEquals("南昌站", ((Site) next.getParcelableExtra("start_site")).name);
        assertEquals("南昌昌北国际机场", ((Site) next.getParcelableExtra("end_site")).name);
        // The expected value is 20 × 60000 ms plus 600000 ms, which is 1800000 ms or 30 minutes.
        assertEquals(20 * 60000L + 600000L, next.getLongExtra("appointment_time", 0));
    }

    // ---- job 2: car types, prices from the route, coupon, memo, phone ----

    @Test
    public void theFormPricesEachCarFromTheRouteAndTakesCouponAndMemo() {
        ZhuanCheActivity form = openForm("liji", STATION, AIRPORT);
        View v = form.getWindow().getDecorView();
        // The server offers two car types; the first starts with one car chosen (carNumber 1).
        List<CarTypeBean> cars = form.getCarAdapter().getAllCar();
        assertEquals(2, cars.size());
        CarTypeBean comfort = cars.get(0);
        assertEquals(1, comfort.carNumber);
        // The route is longer than 3 km, so both the distance charge and the time charge play a
        // part in the check against comfortPrice.
        assertTrue(comfort.mileage > 20 && comfort.time > 40);
        assertEquals(comfortPrice(comfort), comfort.money, 0.001);
        assertTrue(cars.get(1).money > comfort.money);
        // Locale.US keeps a dot as the decimal sign whatever the device locale, so the text
        // matches the form's two-decimal price.
        assertEquals(String.format(Locale.US, "%.2f", comfort.money), text(v, R.id.total_money));
        assertEquals("13800000002", text(v, R.id.et_phone));
        assertEquals(View.GONE, v.findViewById(R.id.rl_time).getVisibility());

        // the coupon picker lists "no coupon" and the member's two coupons; the 5 yuan one is taken
        ValidCouponActivity coupons = open(form, R.id.coupon_txt, ValidCouponActivity.class);
        RecyclerView list = coupons.findViewById(com.garvoza.client.base.R.id.coupon_list);
        // One row for "no coupon" plus the member's two coupons; the row at position 1 is the
        // 5-yuan one.
        assertEquals(3, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        answer(form, coupons);
        assertEquals(str(R.string.zc_coupon_des) + "5.00" + str(R.string.yuan), text(v, R.id.coupon_txt));
        // A fixed 5 yuan comes off the total, so a price of 90.00 would show 85.00.
        assertEquals(String.format(Locale.US, "%.2f", comfort.money - 5), text(v, R.id.total_money));

        MemoActivity memo = open(form, R.id.rl_remark, MemoActivity.class);
        ((EditText) memo.findViewById(com.garvoza.client.base.R.id.et_memo)).setText("两件行李");
        memo.findViewById(com.garvoza.client.base.R.id.memo_ensure).performClick();
        answer(form, memo);
        assertEquals("两件行李", text(v, R.id.tv_remark));

        // the other car type instead: one type at a time
        RecyclerView rv = v.findViewById(R.id.rv_car);
        // Choosing the second type sets its count to 1 and resets the first type's count to 0.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_car).performClick();
        assertEquals(0, comfort.carNumber);
        assertEquals(1, cars.get(1).carNumber);
        // with its picture from the server in place of the default one
        waitUntil(() -> ((ImageView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.car_img)).getDrawable()
                instanceof GlideBitmapDrawable);
    }

    // ---- job 3: place the order; the checks in their order ----

    @Test
    public void anOrderNowIsStoredWithItsCouponAndTheOrderListOpens() throws Exception {
        ZhuanCheActivity form = openForm("liji", STATION, AIRPORT);
        ValidCouponActivity coupons = open(form, R.id.coupon_txt, ValidCouponActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) coupons.findViewById(com.garvoza.client.base.R.id.coupon_list)).findViewHolderForAdapterPosition(2).itemView.performClick();
        answer(form, coupons);
        CarTypeBean comfort = form.getCarAdapter().getAllCar().get(0);
        // Drains the coupon picker's start, so that nextStarted() below returns the order list.
        while (shadowOf(form).getNextStartedActivity() != null) {
            // the pickers' starts are already handled
        }
        form.findViewById(R.id.ensure).performClick();
        Intent next = nextStarted();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("service_zhuanche", next.getStringExtra("this_is_service_flag"));
        // Placing the order finishes the form as well as opening the order list.
        assertTrue(form.isFinishing());

        Map<Long, JsonObject> orders = state("orders");
        assertEquals(1, orders.size());
        JsonObject o = orders.values().iterator().next();
        assertEquals(0, o.get("status").getAsInt());
        assertEquals("tangzu", o.get("serviceType").getAsString());
        assertEquals("南昌站", o.get("startAddress").getAsString());
        assertEquals("南昌昌北国际机场", o.get("endAddress").getAsString());
        assertEquals(comfort.money, o.get("budgetPay").getAsDouble(), 0.001);
        // the 8/10 coupon takes 20%
        assertEquals(Math.round(comfort.money * 20) / 100.0, o.get("couponMoney").getAsDouble(), 0.001);
        assertEquals(comfort.mileage, o.get("mileage").getAsDouble(), 0.001);
        assertEquals(0, o.get("bookStatus").getAsInt());
        assertFalse(o.get("prePay").getAsBoolean());

        // the spent coupon is no longer offered; a booked trip in the other car type is taken as well
        ZhuanCheActivity again = openForm("yuyue", STATION, AIRPORT);
        waitUntil(() -> again.getCarAdapter() != null);
        // Only "no coupon" and the unused 5-yuan coupon remain, because the coupon spent by the
        // first order is gone.
        assertEquals(2, mPresenterCoupons(again));
        ((RecyclerView) again.findViewById(R.id.rv_car)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_car).performClick();
        while (shadowOf(again).getNextStartedActivity() != null) ;
        again.findViewById(R.id.ensure).performClick();
        assertEquals(OrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The test expects the second order under key 2, after the first order of this test.
        JsonObject booked = orders.get(2L);
        assertEquals("商务型", booked.get("carTypeName").getAsString());
        // bookStatus is 1 for the reserved trip and 0 for the order now above.
        assertEquals(1, booked.get("bookStatus").getAsInt());
        assertEquals(again.getCarAdapter().getAllCar().get(1).money, booked.get("budgetPay").getAsDouble(), 0.001);
    }

    @Test
    public void aReservationOpenedWithoutATimeShowsAndOrdersNow() throws Exception {
        ARouter.getInstance().build("/zhuanche/ZhuanCheActivity").withParcelable("start_site", STATION)
                .withParcelable("end_site", AIRPORT).withString("type_tag", "yuyue").navigation();
        // ARouter records the start; nextStarted() takes that intent to build the form, which gets
        // no appointment time.
        ZhuanCheActivity form = Robolectric.buildActivity(ZhuanCheActivity.class, nextStarted()).setup().get();
        waitUntil(() -> form.getCarAdapter() != null && text(form.getWindow().getDecorView(), R.id.total_money).length() > 0);
        assertEquals(str(R.string.zc_time_now), text(form.getWindow().getDecorView(), R.id.time_tv));
        // Taken before the click, so the stored serverTime must not be earlier than the moment the
        // order was sent.
        long before = System.currentTimeMillis();
        form.findViewById(R.id.ensure).performClick();
        assertEquals(OrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        JsonObject o = (JsonObject) state("orders").values().iterator().next();
        assertEquals(1, o.get("bookStatus").getAsInt());
        assertTrue(o.get("serverTime").getAsLong() >= before);
    }

    private static int mPresenterCoupons(ZhuanCheActivity form) {
        // Counts the coupon rows as the form would offer them. It taps the coupon field, builds
        // the screen from the requested intent, and never sends an answer back.
        ValidCouponActivity c = Robolectric.buildActivity(ValidCouponActivity.class, clickFor(form)).setup().get();
        return ((RecyclerView) c.findViewById(com.garvoza.client.base.R.id.coupon_list)).getAdapter().getItemCount();
    }

    private static Intent clickFor(ZhuanCheActivity form) {
        form.findViewById(R.id.coupon_txt).performClick();
        return shadowOf(form).getNextStartedActivityForResult().intent;
    }

    @Test
    public void theOrderChecksRunInOrder() {
        // blacklist first, even with nothing loaded
        App.getMyPreferences().edit().putBoolean("memberInBlackList", true).apply();
        // The intent carries only type_tag, with no places and no cars loaded, so the blacklist
        // check has to come before every data check.
        ZhuanCheActivity form = Robolectric.buildActivity(ZhuanCheActivity.class, new Intent().putExtra("type_tag", "liji")).setup().get();
        form.findViewById(R.id.ensure).performClick();
        assertEquals(str(R.string.back_list), toast());

        // cars not loaded (the coupon query of an unknown passenger fails, so no car types follow)
        App.getMyPreferences().edit().putBoolean("memberInBlackList", false).putLong("memberID", 999).apply();
        ZhuanCheActivity unloaded = Robolectric.buildActivity(ZhuanCheActivity.class, new Intent().putExtra("type_tag", "liji")).setup().get();
        waitToast("会员不存在");
        unloaded.findViewById(R.id.ensure).performClick();
        assertEquals(str(R.string.data_error), toast());

        // no start, then no phone, then no car
        App.getMyPreferences().edit().putLong("memberID", member.get("memberId").getAsLong()).apply();
        ZhuanCheActivity noStart = openForm("liji", null, null);
        ((EditText) noStart.findViewById(R.id.et_phone)).setText("");
        noStart.findViewById(R.id.ensure).performClick();
        assertEquals(str(R.string.zc_input_start), toast());

        ZhuanCheActivity noPhone = openForm("liji", STATION, null);
        ((EditText) noPhone.findViewById(R.id.et_phone)).setText("");
        RecyclerView rv = noPhone.findViewById(R.id.rv_car);
        // img_sub on the first row lowers its count from 1 to 0, leaving no car chosen. Idling
        // before the read lets the row redraw its number.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_sub).performClick();
        assertEquals(0, noPhone.getCarAdapter().getCarCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_number));
        noPhone.findViewById(R.id.ensure).performClick();
        assertEquals(str(R.string.input_phone_number), toast());

        ((EditText) noPhone.findViewById(R.id.et_phone)).setText("13900000009");
        noPhone.findViewById(R.id.ensure).performClick();
        assertEquals(str(R.string.zc_choose_car), toast());
    }

    // ---- job 4: prepay ----

    @Test
    public void anAirportTripIsPrepaidFromTheBalance() throws Exception {
        member.addProperty("memberBalance", 500.0);
        // Balance is set before the form opens. An airport drop-off stores the order on ensure and
        // then shows the pay dialog.
        ZhuanCheActivity form = openForm("songji", STATION, AIRPORT);
        ((EditText) form.findViewById(R.id.et_no)).setText("MU5678");
        form.findViewById(R.id.ensure).performClick();
        AlertDialog d = payDialog();
        // the channels the settings allow: WeChat, Alipay, BestPay and the balance; no UnionPay, no credit
        assertEquals(View.VISIBLE, d.findViewById(com.garvoza.client.base.R.id.wx_pay).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(com.garvoza.client.base.R.id.alipay_pay).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(com.garvoza.client.base.R.id.best_pay).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(com.garvoza.client.base.R.id.balance_pay).getVisibility());
        assertEquals(View.GONE, d.findViewById(com.garvoza.client.base.R.id.union_pay).getVisibility());
        assertEquals(View.GONE, d.findViewById(com.garvoza.client.base.R.id.pay_sign).getVisibility());
        JsonObject o = (JsonObject) state("orders").values().iterator().next();
        // The stored budgetPay is the amount the dialog must show.
        double amount = o.get("budgetPay").getAsDouble();
        assertEquals(String.format(Locale.US, "%.2f", amount), text(d.getWindow().getDecorView(), com.garvoza.client.base.R.id.pay_money));
        assertEquals("MU5678", o.get("flightNo").getAsString());

        pay(form, com.garvoza.client.base.R.id.balance_pay);
        Intent next = nextStarted();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(str(R.string.pay_succeed), toast());
        assertTrue(o.get("prePaid").getAsBoolean());
        // For example, 500 − 90.00 leaves 410.00, rounded to cents as the server keeps it.
        assertEquals(Math.round((500 - amount) * 100) / 100.0, member.get("memberBalance").getAsDouble(), 0.001);
    }

    @Test
    public void prepayChannelsThatDoNotPayLeaveTheOrderUnpaid() throws Exception {
        // Turns on UnionPay in the server settings before the form loads them; the response body
        // is not needed, so the stream is just closed.
        new URL(ReplacementServer.start() + "stub/settings?unionPay=true").openStream().close();
        ZhuanCheActivity form = openForm("jieji", AIRPORT, STATION);
        form.findViewById(R.id.ensure).performClick();

        // the balance is empty
        pay(form, com.garvoza.client.base.R.id.balance_pay);
        // The member's balance is never set in this test, so paying from it fails with the
        // server's message.
        waitToast("余额不足");

        // UnionPay's plugin answers cancelled
        form.findViewById(R.id.ensure).performClick();
        pay(form, com.garvoza.client.base.R.id.union_pay);
        ShadowActivity.IntentForResult req = null;
        // Polls for up to 5 seconds, idling the looper, until the plugin's start for a result is
        // recorded.
        long end = System.currentTimeMillis() + 5000;
        while (req == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            req = shadowOf(form).getNextStartedActivityForResult();
        }
        assertEquals("com.unionpay.uppay.PayActivity", req.intent.getComponent().getClassName());
        Activity plugin = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, req.intent).setup().get();
        // asked is set by hand here, because open() was not used for this start.
        asked = req.intent;
        answer(form, plugin);
        assertEquals(str(com.garvoza.client.base.R.string.base_cancel_pay), toast());

        // WeChat's real SDK finds no WeChat app: nothing opens
        form.findViewById(R.id.ensure).performClick();
        pay(form, com.garvoza.client.base.R.id.wx_pay);
        shadowOf(Looper.getMainLooper()).idle();
        // The pause lets work off the main thread finish before the last idle. The form must still
        // be open, since no payment took place.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());

        Map<Long, JsonObject> groups = state("groups");
        assertEquals(3, groups.size());
        for (JsonObject g : groups.values()) {
            assertTrue(g.get("prePay").getAsBoolean());
            assertFalse(g.get("paid").getAsBoolean());
        }
    }

    // ---- job 5: the QR car ----

    @Test
    public void aScannedCarShowsItsDriverAndTheOrderGoesToThem() throws Exception {
        // Opens the form as a scanned car would, with a car id and a start but no end.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuanCheActivity.class)
                .putExtra("inType", "ewmzccar").putExtra("carId", 7).putExtra("start_site", STATION)
                .putExtra("type_tag", "yuyue").putExtra("start_off_time", -1L);
        ZhuanCheActivity form = Robolectric.buildActivity(ZhuanCheActivity.class, intent).setup().get();
        View v = form.getWindow().getDecorView();
        // The driver row, the cars and the price all load separately, so all three are awaited.
        waitUntil(() -> v.findViewById(R.id.rl_driver).getVisibility() == View.VISIBLE && form.getCarAdapter() != null
                && text(v, R.id.total_money).length() > 0);
        assertEquals("王师傅", text(v, R.id.tv_driver_name));
        assertEquals("赣A12345 (舒适型)", text(v, R.id.tv_driver_carnumber));
        form.findViewById(R.id.ensure).performClick();
        nextStarted();
        JsonObject o = (JsonObject) state("orders").values().iterator().next();
        // The order is tied to employee id 1, the driver of the scanned car.
        assertEquals(1, o.get("employId").getAsLong());
        assertEquals(1, o.get("bookStatus").getAsInt());

        // a car without a driver, and a car that does not exist
        Robolectric.buildActivity(ZhuanCheActivity.class, new Intent(intent).putExtra("carId", 8)).setup();
        waitToast("获取扫码司机信息失败！");
        Robolectric.buildActivity(ZhuanCheActivity.class, new Intent(intent).putExtra("carId", 99)).setup();
        waitToast("车辆不存在");
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search in pre-order: it returns the first view of the given type, or null
        // when the tree has none.
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
