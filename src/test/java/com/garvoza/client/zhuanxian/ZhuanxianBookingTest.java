/*
 * Robolectric tests that drive the intercity booking screens end to end against the in-process
 * test server: the home map's line tab, the booking form opened from a car's code, the contacts
 * screen, coupons, memo and order submission. The @Before method registers a member on the server
 * and stores the same member and the service preferences on the device, so every test starts
 * logged in. Helpers tap views with the main looper idled around each tap, answer screens started
 * for a result, pick places, times and list rows, and read the server's stored orders by
 * reflection. The map-based helpers share the map field: openMapZX or lineOfCarFromTheMap must run
 * first, because answer and pickInArea deliver their results to that activity. Tests then check
 * the shown prices and toasts against the fields of the recorded orders.
 */
package com.garvoza.client.zhuanxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.AppTestCase;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.CityNameZxActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.widget.wheelView.wheel.WheelView;
import com.garvoza.client.zhuanxian.activity.ContactsActivity;
import com.garvoza.client.zhuanxian.activity.ZhuanXianActivity;
import com.garvoza.client.zhuanxian.fragment.MapZX;
import com.garvoza.client.zhuanxian.presenter.MapZXPresenter;
import com.garvoza.server.ReplacementServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** Intercity booking (issue 7): the home map's line tab, the QR booking form, contacts, coupon, memo, order. */
public class ZhuanxianBookingTest extends AppTestCase {

    /**
     * The member record the server returned, kept so tests can compare its memberId with the
     * passengerId and couponId of the orders they place.
     */
    private JsonObject member;

    @Before
    public void loggedIn() throws Exception {
        // The member is created on the server first and then saved on the device from the same
        // JSON, so the client and the server agree on who is logged in.
        member = ReplacementServer.addMember("13800000001");
        member.addProperty("memberName", "张三");
        EMUtil.saveMember("13800000001", new Gson().fromJson(member, Member.class));
        // No lat, lng or address is stored here, which is why tests that never set them see no
        // start point on the booking form.
        App.getMyPreferences().edit().putBoolean("service_zhuanxian", true).putString("city", "南昌市")
                .putLong("companyId", 1).putString("companyName", "南昌城际客运公司").apply();
    }

    // ---- helpers ----

    private MapActivity map;

    /** The home map with its line tab (the default tab), located at the default point (南昌站). */
    private MapZX openMapZX() {
        // Location must be granted before the activity is built; the test for the case without a
        // start skips this step so that no start is fixed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // The line tab is found by a tag equal to its class name.
        final MapZX zx = (MapZX) map.getSupportFragmentManager().findFragmentByTag(MapZX.class.getName());
        // Waits for both the default start to appear and the order button to be enabled; the two
        // loops after it then drain every screen started while loading, so later checks of started
        // screens see only what the test itself caused.
        waitUntil(() -> text(zx.getView(), R.id.start_place).equals("南昌站") && zx.getView().findViewById(R.id.ensure).isEnabled());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        while (shadowOf(map).getNextStartedActivityForResult() != null) ;
        return zx;
    }

    /** Taps like a user: the main looper runs between taps (Butter Knife ignores a second tap until it has). */
    private static void click(View v) {
        // Idling before the tap runs anything still posted, such as the re-enabling of a view
        // after an earlier tap, so this tap is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        // Idling after the tap runs the handlers the tap posted before the caller asserts
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Site site(String name, String city, double lat, double lng) {
        // The address is set to the same text as the name, so any screen that shows either one
        // shows the given name.
        Site s = new Site();
        s.name = name;
        s.address = name;
        s.cityName = city;
        s.latitude = lat;
        s.longitude = lng;
        return s;
    }

    /** Taps a view of the fragment, expects the screen it starts for a result and answers it. */
    private Intent answer(Fragment f, int id, Class<?> screen, Intent data) {
        // getNextStartedActivityForResult takes the oldest request not yet read, so the tap must
        // be the first request since the last drain, or the class check below fails.
        click(f.getView().findViewById(id));
        ShadowActivity.IntentForResult req = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(screen.getName(), req.intent.getComponent().getClassName());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // With null data the request stays open, so the caller can build the started screen from
        // the returned intent and answer it later with that screen's own result.
        if (data != null) {
            // The result goes to the map activity, which hands it on to the fragment that asked.
            shadowOf(map).receiveResult(req.intent, Activity.RESULT_OK, data);
        }
        return req.intent;
    }

    /** Waits for the list's row that shows the text and taps it. */
    private static void tapRow(RecyclerView rv, int textId, String text) {
        waitUntil(() -> {
            // An exact 320 by 5000 measure and layout makes the list bind enough rows; without a
            // layout pass getChildCount stays 0 and no row could ever match.
            rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 320, 5000);
            for (int i = 0; i < rv.getChildCount(); i++) {
                // contentEquals compares against any CharSequence, so a styled or spanned label
                // still matches the plain text.
                if (text.contentEquals(((TextView) rv.getChildAt(i).findViewById(textId)).getText())) {
                    click(rv.getChildAt(i));
                    return true;
                }
            }
            // Returning false keeps the wait going until the list's data has loaded and the row
            // shows up.
            return false;
        });
    }

    /** Picks 九江站 as the end. */
    private void toJiujiang(MapZX zx) {
        // The end is picked inside the 九江站片区 area.
        pickInArea(zx, R.id.end_place, "九江站片区", "九江站");
    }

    /** Picks a place for the map tab's start or end field (station area first, then the place) and waits for the line's budget. */
    private void pickInArea(MapZX zx, int field, String area, String place) {
        // The picker's request is left open here and answered at the end with the picker's own
        // result code and data.
        Intent pick = answer(zx, field, ChoiceSiteActivity.class, null);
        ChoiceSiteActivity choice = Robolectric.buildActivity(ChoiceSiteActivity.class, pick).setup().get();
        // Because a start is already known, the place picker opens the station area picker at
        // once; the test checks that and answers it.
        ShadowActivity.IntentForResult areaReq = shadowOf(choice).getNextStartedActivityForResult();
        assertEquals(CityNameZxActivity.class.getName(), areaReq.intent.getComponent().getClassName());
        CityNameZxActivity areas = Robolectric.buildActivity(CityNameZxActivity.class, areaReq.intent).setup().get();
        tapRow(areas.findViewById(R.id.rv_city), R.id.item_city_name, area);
        // The area screen's result intent is passed back to the place picker, which then lists
        // that area's places.
        shadowOf(choice).receiveResult(areaReq.intent, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        tapRow(choice.findViewById(R.id.rv), R.id.tv_name, place);
        shadowOf(map).receiveResult(pick, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        // "50.00" and "暂未开通" are what the total shows before the route price arrives, so waiting
        // for the total to move off both, with the button enabled, means the new line has been
        // matched and priced.
        waitUntil(() -> zx.getView().findViewById(R.id.ensure).isEnabled() && !text(zx.getView(), R.id.total_money).equals("50.00")
                && !text(zx.getView(), R.id.total_money).equals("暂未开通"));
    }

    private static String toast() {
        // Idling first makes any toast posted by the last step visible to the shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // A toast with its own layout shows its text in toast_message; a plain toast has no such
        // view, so its text is read through the shadow instead; null means no toast was shown at
        // all.
        TextView own = t.getView() == null ? null : t.getView().findViewById(com.garvoza.client.base.R.id.toast_message);
        return own != null ? own.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Picks day/hour/minute in the time dialog the view opens and confirms. */
    private static void pickTime(View opener, int day, String hour, String min) {
        click(opener);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first NumberPicker found depth-first is taken, and its parent's first three children
        // are treated as the day, hour and minute pickers in that order.
        ViewGroup pickers = (ViewGroup) ((NumberPicker) findPicker(d.getWindow().getDecorView())).getParent();
        ((NumberPicker) pickers.getChildAt(0)).setValue(day);
        NumberPicker h = (NumberPicker) pickers.getChildAt(1);
        // Hour and minute use labels such as "10", so the label's position in the displayed values
        // is used as the value to set.
        h.setValue(java.util.Arrays.asList(h.getDisplayedValues()).indexOf(hour));
        NumberPicker m = (NumberPicker) pickers.getChildAt(2);
        m.setValue(java.util.Arrays.asList(m.getDisplayedValues()).indexOf(min));
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static View findPicker(View v) {
        // Depth-first search that returns the first NumberPicker in child order, or null if the
        // tree has none.
        if (v instanceof NumberPicker) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findPicker(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<Long, JsonObject> serverOrders() throws Exception {
        // orders is a static field of the server's route class, so it is read with get(null); the
        // returned map is the server's own, so later orders show up in it.
        Field f = Class.forName("com.garvoza.server.ZhuanxianRoutes").getDeclaredField("orders");
        f.setAccessible(true);
        return (Map<Long, JsonObject>) f.get(null);
    }

    /** The QR booking form of car 7 (line 南昌-九江), opened the way the scan does. */
    private ZhuanXianActivity openByCar() {
        // The same route and extras as a scanned code; inType "ewmzxcar" and carId 7 choose the
        // line 南昌-九江.
        ARouter.getInstance().build("/zhuanxian/ZhuanXianActivity").withString("inType", "ewmzxcar").withInt("carId", 7).navigation();
        // nextStarted takes the intent the navigation started, and the form is built from it as
        // the system would.
        Intent intent = nextStarted();
        final ZhuanXianActivity a = Robolectric.buildActivity(ZhuanXianActivity.class, intent).setup().get();
        // The form enables its order button once the line has loaded, so the tests start from a
        // filled form.
        waitUntil(() -> a.findViewById(R.id.ensure).isEnabled());
        return a;
    }

    /** The form that the line tab's look-up of car 7 opens (the second scan marker), its line in the intent. */
    private Intent lineOfCarFromTheMap() throws Exception {
        // The map is built without granting location, so the line tab has no start point here.
        map = Robolectric.buildActivity(MapActivity.class).setup().get();
        MapZX zx = (MapZX) map.getSupportFragmentManager().findFragmentByTag(MapZX.class.getName());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The presenter is private, so reflection reaches it to run the car look-up directly
        // instead of scanning.
        Field presenter = MapZX.class.getDeclaredField("zxPresenter");
        presenter.setAccessible(true);
        ((MapZXPresenter) presenter.get(zx)).queryfindByCarid(7, map);
        Intent intent = nextStarted();
        assertEquals(ZhuanXianActivity.class.getName(), intent.getComponent().getClassName());
        // inType "ewmzxcar2" marks a form opened by this look-up, which hands the line in with the
        // intent, as opposed to "ewmzxcar" from a scanned code.
        assertEquals("ewmzxcar2", intent.getStringExtra("inType"));
        return intent;
    }

    // ---- job 1: the line is matched from the two points and priced from the route ----

    @Test
    public void pickingTheEndMatchesTheLineAndPricesItFromTheRoute() {
        MapZX zx = openMapZX();
        // With only a start and no end, no line is matched and the total shows 暂未开通.
        assertEquals("暂未开通", text(zx.getView(), R.id.total_money));
        toJiujiang(zx);

        // The question icon opens the fee detail screen and passes the Budget as an extra.
        click(zx.getView().findViewById(R.id.img_wen));
        Intent fee = nextStarted();
        Budget b = fee.getParcelableExtra("budget");
        // 南昌站 - 九江站 is about 113 km straight, at the route stand-in's 30 km/h
        assertTrue(String.valueOf(b.mileage), b.mileage > 110 && b.mileage < 116);
        // Travel time in minutes comes out at about twice the mileage, within 2; for 113 km that
        // is about 226 minutes.
        assertEquals((int) (b.mileage * 2), b.travelTime, 2);
        assertEquals(50.0, b.startPrice, 0.001);
        // Pricing is 0.1 per km plus 0.05 per minute on top of the 50 start price; for 113 km and
        // 226 minutes that gives 50 + 11.30 + 11.30 = 72.60.
        assertEquals(b.mileage * 0.1, b.mileagePrice, 0.01);
        assertEquals(b.travelTime * 0.05, b.travelTimePrice, 0.01);
        assertEquals(b.startPrice + b.mileagePrice + b.travelTimePrice, b.money, 0.01);
        // Locale.US keeps the decimal point a dot, as the screen shows it.
        assertEquals(String.format(java.util.Locale.US, "%.2f", b.money), text(zx.getView(), R.id.total_money));
        assertEquals("乘车人数", fee.getStringExtra("budget_title"));
        assertEquals("1人", fee.getStringExtra("budget_num"));
        // round trip at 9 tenths: backPlus 10 rides on the return leg
        assertEquals(View.VISIBLE, zx.getView().findViewById(R.id.reline_chk_box).getVisibility());
        // For a one-way total of 72.60 the return total is (72.60 + 10) × 0.9 = 74.34.
        assertEquals(String.format(java.util.Locale.US, "%.2f", (b.money + 10) * 0.9), text(zx.getView(), R.id.total_money_reline));

        // once matched, the start can still be changed in another of the line's areas: matched and priced again
        String before = text(zx.getView(), R.id.total_money);
        // The second pick goes through the same area-then-place path, this time for the start
        // field.
        pickInArea(zx, R.id.start_place, "红谷滩片区", "秋水广场");
        assertEquals("秋水广场", text(zx.getView(), R.id.start_place));
        // The new total must differ from the old one, and the button must be enabled again, before
        // the test ends.
        waitUntil(() -> !text(zx.getView(), R.id.total_money).equals(before) && zx.getView().findViewById(R.id.ensure).isEnabled());
    }

    @Test
    public void withoutAStartTheEndOpensThePlainPlacePicker() {
        // location not allowed: no start is fixed
        map = Robolectric.buildActivity(MapActivity.class).setup().get();
        MapZX zx = (MapZX) map.getSupportFragmentManager().findFragmentByTag(MapZX.class.getName());
        // Without location the start field shows the site_fail text instead of a place.
        assertEquals(zx.getString(R.string.site_fail), text(zx.getView(), R.id.start_place));
        Intent pick = answer(zx, R.id.end_place, ChoiceSiteActivity.class, null);
        ChoiceSiteActivity choice = Robolectric.buildActivity(ChoiceSiteActivity.class, pick).setup().get();
        // it asks for the location again, and for no station area
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(choice).getNextStartedActivityForResult().intent.getAction());
        // No second request follows, so the station area picker is not opened while no start is
        // known.
        assertNull(shadowOf(choice).getNextStartedActivityForResult());
    }

    @Test
    public void pointsOutsideAnyLineStayNotOpenAndCannotBeOrdered() {
        MapZX zx = openMapZX();
        // A place in another city whose coordinates lie inside no line's area; the extra key is
        // the one the map tab reads its picked place from.
        answer(zx, R.id.end_place, com.garvoza.client.base.activity.ChoiceSiteActivity.class,
                new Intent().putExtra("this is site flag", site("上海虹桥站", "上海市", 31.200040, 121.326020)));
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> text(zx.getView(), R.id.total_money).equals("暂未开通"));
        // Ordering without a line shows zx_no_line, and the fee detail shows zx_no_site instead of
        // opening.
        click(zx.getView().findViewById(R.id.ensure));
        assertEquals(zx.getString(R.string.zx_no_line), toast());
        click(zx.getView().findViewById(R.id.img_wen));
        assertEquals(zx.getString(R.string.zx_no_site), toast());
        // the start's place picker opens on the station-area picker
        Robolectric.buildActivity(ChoiceSiteActivity.class, answer(zx, R.id.start_place, ChoiceSiteActivity.class, null)).setup();
        // Even after a failed match, the start field's picker still starts the area picker.
        assertEquals(CityNameZxActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---- job 2: types, stations with surcharges, swap, seats, times, fee detail (QR form) ----

    @Test
    public void stationsSwapSeatsAndTypesRepriceTheForm() {
        ZhuanXianActivity a = openByCar();
        assertEquals("南昌市", text(a.getWindow().getDecorView(), R.id.start_city));
        assertEquals("九江站片区", text(a.getWindow().getDecorView(), R.id.end_addr));
        // The form opens on the chartered type at its fixed price of 260.
        assertEquals("260.00", text(a.getWindow().getDecorView(), R.id.total_money)); // 包车, fixed price

        // boarding station 红谷滩片区 costs 5 more; alighting at the line's own fence
        click(a.findViewById(R.id.ll1));
        Dialog fences = ShadowDialog.getLatestDialog();
        WheelView wheel = fences.findViewById(R.id.dlist);
        assertEquals("红谷滩片区", wheel.getViewAdapter().getText(1).toString());
        wheel.setCurrentItem(1);
        click(fences.findViewById(R.id.ensure));
        assertEquals("红谷滩片区", text(a.getWindow().getDecorView(), R.id.start_place));
        // 260 plus the 5 boarding surcharge gives 265.00.
        assertEquals("265.00", text(a.getWindow().getDecorView(), R.id.total_money));
        click(a.findViewById(R.id.ll2));
        // Confirming without moving the wheel takes its first item, the line's own end area.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ensure));
        assertEquals("九江站片区", text(a.getWindow().getDecorView(), R.id.end_place));

        // cars: at most the member's limit (2)
        click(a.findViewById(R.id.ll_car_number));
        Dialog num = ShadowDialog.getLatestDialog();
        NumberPicker picker = num.findViewById(R.id.num_picker);
        // The maximum number of cars comes from the member's limit of 2.
        assertEquals(2, picker.getMaxValue());
        picker.setValue(2);
        click(num.findViewById(R.id.ensure));
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.total_number));
        // Two cars at 265 each give 530.00.
        assertEquals("530.00", text(a.getWindow().getDecorView(), R.id.total_money));

        // swapped, the trip runs against the line: backPlus 10 per car
        click(a.findViewById(R.id.iv_change));
        assertEquals("九江市", text(a.getWindow().getDecorView(), R.id.start_city));
        assertEquals("红谷滩片区", text(a.getWindow().getDecorView(), R.id.end_place));
        // After the swap the trip runs against the line, so 10 is added per car: 530 + 2 × 10 =
        // 550.00.
        assertEquals("550.00", text(a.getWindow().getDecorView(), R.id.total_money));

        // seats: the count starts again at 1, up to 6; the route is measured and the seat priced
        ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.tabs_type)).getTabAt(0).select();
        // Changing the type resets the count to 1.
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.total_number));
        click(a.findViewById(R.id.ll_car_number));
        // The seat type allows up to 6 seats.
        assertEquals(6, ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.num_picker)).getMaxValue());
        // The total must leave 550.00 before checking, since the seat price depends on the route
        // being measured.
        waitUntil(() -> !text(a.getWindow().getDecorView(), R.id.total_money).equals("550.00") && a.findViewById(R.id.ensure).isEnabled());
        click(a.findViewById(R.id.img_wen));
        Budget b = nextStarted().getParcelableExtra("budget");
        assertTrue(String.valueOf(b.mileage), b.mileage > 100 && b.mileage < 120);
        // One seat costs the route budget plus the 5 boarding surcharge plus 10 for running
        // against the line.
        assertEquals(String.format(java.util.Locale.US, "%.2f", b.money + 5 + 10), text(a.getWindow().getDecorView(), R.id.total_money));
    }

    @Test
    public void timesInThePastOrAReturnUnderHalfAnHourLaterAreRefused() throws Exception {
        ZhuanXianActivity a = openByCar();
        // The default boarding and alighting fences are confirmed so that only the times can cause
        // a refusal.
        click(a.findViewById(R.id.ll1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ensure));
        click(a.findViewById(R.id.ll2));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ensure));

        // Day 0 at 00:00 is today at midnight, which has already passed when the test runs.
        pickTime(a.findViewById(R.id.rl_time), 0, "00", "00");
        assertEquals("今天 00:00", text(a.getWindow().getDecorView(), R.id.time_tv));
        click(a.findViewById(R.id.ensure));
        assertEquals(a.getString(R.string.server_time_error), toast());

        // The start is tomorrow at 10:00, and the return is then set on the same day.
        pickTime(a.findViewById(R.id.rl_time), 1, "10", "00");
        click(a.findViewById(R.id.reline_chk));
        assertEquals(View.VISIBLE, a.findViewById(R.id.reline_time_box).getVisibility());
        // A return at 10:20 is only 20 minutes after the start and is refused.
        pickTime(a.findViewById(R.id.reline_time_box), 1, "10", "20");
        click(a.findViewById(R.id.ensure));
        assertEquals(a.getString(R.string.reline_time_error), toast());
        // A refused form sends nothing, so the server holds no order yet.
        assertTrue(serverOrders().isEmpty());

        // Exactly 30 minutes later is accepted, so 30 minutes is the smallest allowed gap.
        pickTime(a.findViewById(R.id.reline_time_box), 1, "10", "30");
        click(a.findViewById(R.id.ensure));
        // The form closes once the order has been placed.
        waitUntil(a::isFinishing);
        JsonObject o = serverOrders().values().iterator().next();
        assertEquals(1, o.get("reLine").getAsInt());
        // The stored times differ by exactly 30 × 60 × 1000 = 1,800,000 ms.
        assertEquals(30 * 60 * 1000L, o.get("reLineTime").getAsLong() - o.get("startTime").getAsLong());
        // orderType 1 belongs to the chartered type the form opened on, where the map tab's seat
        // booking gives 0.
        assertEquals(1, o.get("orderType").getAsInt());
    }

    @Test
    public void withoutStartOrRecipientTheOrderIsRefused() throws Exception {
        ZhuanXianActivity a = openByCar(); // no stored location: no start point
        click(a.findViewById(R.id.ensure));
        // The checks run in order: a missing start is reported first, then a missing end.
        assertEquals(a.getString(R.string.zx_input_start), toast());

        click(a.findViewById(R.id.ll1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ensure));
        click(a.findViewById(R.id.ensure));
        assertEquals(a.getString(R.string.zx_input_end), toast());

        click(a.findViewById(R.id.ll2));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ensure));
        ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.tabs_type)).getTabAt(2).select();
        // The third type shows the recipient block and hides the count of cars or seats.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_ji).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_car_number).getVisibility());
        waitUntil(() -> a.findViewById(R.id.ensure).isEnabled());
        click(a.findViewById(R.id.ensure));
        // With start and end set but no recipient, the order is refused with zx_ji_gei_shui2 and
        // nothing reaches the server.
        assertEquals(a.getString(R.string.zx_ji_gei_shui2), toast());
        assertTrue(serverOrders().isEmpty());
    }

    // ---- job 3: passengers and recipients ----

    /** A phone book with one contact, as the device's contacts provider answers the picker. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Returning true makes the provider usable once it is registered under the contacts
         * authority.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets the same single row, whatever the uri or selection; the values are
         * positional, so the caller's projection must name the number column before the name
         * column, and MatrixCursor.addRow throws if the projection does not have exactly two
         * columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"139-0000 2222", "李四"});
            return c;
        }
        /**
         * Only query is needed by the picker; the other operations do nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static ContactsActivity contacts(Intent intent) {
        return Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
    }

    @Test
    public void contactsAreCheckedSavedReusedAndTakenFromThePhoneBook() {
        MapZX zx = openMapZX();
        // Before any contact is chosen, the passenger fields show the logged-in member's name and
        // phone.
        assertEquals("张三", text(zx.getView(), R.id.user_name));
        assertEquals("13800000001", text(zx.getView(), R.id.user_phone));
        Intent req = answer(zx, R.id.imv_phone, ContactsActivity.class, null);

        // the screen's background load has created the table and not yet finished its first open
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("zx_contacts.db", 0, null);
        // The table is created by the test before the screen opens, so the screen meets an
        // existing table with an autoincrement id.
        db.execSQL("CREATE TABLE contact (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, phone TEXT)");
        db.close();
        ContactsActivity c = contacts(req);
        // The toolbar's right action saves; it checks the name first and then the phone, each with
        // its own toast.
        click(c.findViewById(R.id.toolbar_tv_right));
        assertEquals(c.getString(R.string.zx_input_name), toast());
        ((EditText) c.findViewById(R.id.edit_name)).setText("王五");
        click(c.findViewById(R.id.toolbar_tv_right));
        assertEquals(c.getString(R.string.zx_input_phone), toast());
        ((EditText) c.findViewById(R.id.edit_phone)).setText("13700000003");
        click(c.findViewById(R.id.toolbar_tv_right));
        // With both filled, saving closes the screen, and its result sets the map's passenger
        // fields.
        assertTrue(c.isFinishing());
        shadowOf(map).receiveResult(req, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertEquals("王五", text(zx.getView(), R.id.user_name));
        assertEquals("13700000003", text(zx.getView(), R.id.user_phone));

        // saved on the device: listed next time; picking it and renaming keeps one row
        final ContactsActivity c2 = contacts(req);
        final RecyclerView rv = c2.findViewById(R.id.rv_contacts);
        // The contact saved a moment ago is read back from the device, so the list has exactly one
        // entry.
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        // measure(0, 0) is unspecified in both directions and the layout gives the list room for
        // its single row, so getChildAt(0) exists.
        rv.measure(0, 0);
        rv.layout(0, 0, 320, 400);
        // contact_up copies the saved contact into the edit fields.
        click(rv.getChildAt(0).findViewById(R.id.contact_up));
        assertEquals("13700000003", ((EditText) c2.findViewById(R.id.edit_phone)).getText().toString());
        ((EditText) c2.findViewById(R.id.edit_name)).setText("王五五");
        click(c2.findViewById(R.id.toolbar_tv_right));
        // After renaming and saving, the device still holds one contact, now under the new name.
        assertEquals(1, com.garvoza.client.zhuanxian.entry.ContactBean.findAllContacts().size());
        assertEquals("王五五", com.garvoza.client.zhuanxian.entry.ContactBean.findAllContacts().get(0).name);

        // the phone book, once reading contacts is allowed
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactsActivity c3 = contacts(req);
        click(c3.findViewById(R.id.tv_contacts));
        ShadowActivity.IntentForResult pick = shadowOf(c3).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked data uri points into the phone table; the screen reads the name and number
        // from it.
        shadowOf(c3).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        assertEquals("李四", ((EditText) c3.findViewById(R.id.edit_name)).getText().toString());
        // The spaces and hyphens of the phone book's number are removed before it fills the field.
        assertEquals("13900002222", ((EditText) c3.findViewById(R.id.edit_phone)).getText().toString());
    }

    // ---- jobs 4 and 5: coupon, memo, submit ----

    @Test
    public void aCouponAndMemoGoWithTheOrderAndTheOrderListOpens() throws Exception {
        MapZX zx = openMapZX();
        toJiujiang(zx);
        // The full price is read before a coupon is chosen, so the discount can be checked against
        // it.
        String full = text(zx.getView(), R.id.total_money);

        Intent coupons = answer(zx, R.id.coupon_money, com.garvoza.client.base.activity.ValidCouponActivity.class,
                new Intent().putExtra("coupon_index", 1));
        // The coupon list passed to the picker is JSON that includes the line's own 10 off coupon.
        assertTrue(coupons.getStringExtra("coupon_list").contains("专线立减10元"));
        // The picker gets the matched line's id, here 1 for 南昌-九江.
        assertEquals(1L, coupons.getLongExtra("line_id", 0));
        assertEquals("优惠券已抵扣10.0元", text(zx.getView(), R.id.coupon_money));
        // The total drops by exactly the coupon's 10.
        assertEquals(String.format(java.util.Locale.US, "%.2f", Double.parseDouble(full) - 10), text(zx.getView(), R.id.total_money));

        Intent memo = answer(zx, R.id.rl_remark, com.garvoza.client.base.activity.MemoActivity.class,
                new Intent().putExtra("memo_text", "带一个行李箱"));
        // The memo screen opens with an empty memo, and its result then fills the remark field.
        assertEquals("", memo.getStringExtra("memo_text"));
        assertEquals("带一个行李箱", text(zx.getView(), R.id.tv_remark));

        click(zx.getView().findViewById(R.id.ensure));
        // A placed order opens the order list with the intercity service flag.
        Intent orders = nextStarted();
        assertEquals("com.garvoza.client.base.activity.OrderActivity", orders.getComponent().getClassName());
        assertEquals("service_zhuanxian", orders.getStringExtra("this_is_service_flag"));

        JsonObject o = serverOrders().values().iterator().next();
        // The line tab books a seat, so orderType is 0.
        assertEquals(0, o.get("orderType").getAsInt());
        assertEquals(member.get("memberId").getAsLong(), o.get("passengerId").getAsLong());
        assertEquals("南昌-九江", o.get("lineName").getAsString());
        assertEquals("九江站", o.get("endAddress").getAsString());
        // The tolerance of 0.006 allows for the shown total being rounded to cents.
        assertEquals(Double.parseDouble(full) - 10, o.get("budgetPay").getAsDouble(), 0.006);
        // The chosen coupon's id is memberId × 100 + 1; for memberId 5 that would be 501.
        assertEquals(member.get("memberId").getAsLong() * 100 + 1, o.get("couponId").getAsLong());
        assertEquals("带一个行李箱", o.get("memo").getAsString());
        assertEquals("1", o.get("peopleNumber").getAsString());
        // The server gives the order a number that starts with CJZX.
        assertTrue(o.get("orderNo").getAsString().startsWith("CJZX"));

        // the coupon is used up: a second order with it is refused
        click(zx.getView().findViewById(R.id.ensure));
        // The coupon was used by the first order, so the second submit gets the 优惠券不可用 toast from
        // the server and no new order is stored.
        waitUntil(() -> "优惠券不可用".equals(toast()));
        assertEquals(1, serverOrders().size());
    }

    @Test
    public void aLongCouponListShowsEachRowAsItsOwnCouponWhileScrolling() {
        // on 南昌-赣州 (line 2): "no coupon", then coupons for any line and for 南昌-九江 by turns; the first coupon chosen
        java.util.List<com.garvoza.client.base.entry.ValidCoupon> list = new java.util.ArrayList<>();
        for (int i = 0; i < 12; i++) {
            com.garvoza.client.base.entry.ValidCoupon c = new com.garvoza.client.base.entry.ValidCoupon();
            c.couponId = i;
            c.couponTitle = i == 0 ? "不使用优惠券" : "立减" + i + "元";
            c.couponType = 1;
            c.couponMoney = i;
            c.withLineId = i > 0 && i % 2 == 0 ? 1 : 0;
            c.withLineName = "南昌-九江";
            list.add(c);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.garvoza.client.base.activity.ValidCouponActivity.class)
                .putExtra("coupon_index", 1).putExtra("coupon_list", new Gson().toJson(list))
                .putExtra("company_id", 1).putExtra("line_id", 2L);
        Activity a = Robolectric.buildActivity(com.garvoza.client.base.activity.ValidCouponActivity.class, intent).setup().get();
        RecyclerView rv = a.findViewById(com.garvoza.client.base.R.id.coupon_list);
        // Idling lets the list bind its first screen of rows.
        shadowOf(Looper.getMainLooper()).idle();
        for (int step = 0; step < list.size(); step++) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                // Rows are recycled while scrolling, so each row is checked by its adapter
                // position rather than by its index among the children.
                int p = rv.getChildAdapterPosition(row);
                boolean blocked = p > 0 && list.get(p).withLineId == 1;
                TextView money = row.findViewById(com.garvoza.client.base.R.id.coupon_money);
                // Only row 0, no coupon, hides its amount.
                assertEquals("row " + p, p > 0, money.isShown());
                // Blocked rows use their own text color; every other row uses the accent color.
                assertEquals("row " + p, blocked ? 0xFF666666 : a.getColor(com.garvoza.client.base.R.color.colorAccent),
                        money.getCurrentTextColor());
                int bg = row.getBackground() instanceof android.graphics.drawable.ColorDrawable
                        ? ((android.graphics.drawable.ColorDrawable) row.getBackground()).getColor() : 0;
                // Row 1, the chosen coupon, and the blocked rows each have their own background
                // color; a row without a ColorDrawable counts as 0, so a recycled row that keeps
                // an old color fails here.
                assertEquals("row " + p, p == 1 ? 0xFFADE2AD : blocked ? 0xFFAAAAAA : 0, bg);
                if (blocked) {
                    // Tapping a blocked row must not pick it, so the screen stays open.
                    row.performClick();
                    assertFalse("row " + p, a.isFinishing());
                }
            }
            // Each step scrolls 80 pixels, and twelve steps move recycled rows into every
            // position.
            rv.scrollBy(0, 80);
        }
    }

    // ---- job 6: the car's QR code ----

    @Test
    public void aCarsCodeFillsTheFormFromItsLineAndTheStoredLocation() {
        // With a stored location the form's start comes from it, and the start area is the line's
        // area that contains it.
        App.getMyPreferences().edit().putFloat("lat", 28.668417f).putFloat("lng", 115.92468f).putString("address", "南昌站").apply();
        ZhuanXianActivity a = openByCar();
        View v = a.getWindow().getDecorView();
        assertEquals("南昌市", text(v, R.id.start_city));
        assertEquals("南昌站片区", text(v, R.id.start_addr));
        assertEquals("九江市", text(v, R.id.end_city));
        assertEquals("南昌站", text(v, R.id.start_place));
        // The end place stays empty until a fence is picked.
        assertEquals("", text(v, R.id.end_place));
        // The return option shows the line's 9.0 discount.
        assertEquals("往返订单（享9.0折）", text(v, R.id.reline_chk));
        assertEquals(View.VISIBLE, v.findViewById(R.id.reline_chk_box).getVisibility());

        // Car 99 has no line, so that form shows 获取线路失败，请重试！ and finishes by itself.
        ARouter.getInstance().build("/zhuanxian/ZhuanXianActivity").withString("inType", "ewmzxcar").withInt("carId", 99).navigation();
        final ZhuanXianActivity none = Robolectric.buildActivity(ZhuanXianActivity.class, nextStarted()).setup().get();
        waitUntil(none::isFinishing);
        assertEquals("获取线路失败，请重试！", toast());
        // The first form is not affected by the failed one.
        assertFalse(a.isFinishing());
    }

    @Test
    public void aLineHandedInByTheCarLookUpFillsTheFormAndIsOrdered() throws Exception {
        // The form is built from the look-up's intent, which already carries the line.
        final ZhuanXianActivity a = Robolectric.buildActivity(ZhuanXianActivity.class, lineOfCarFromTheMap()).setup().get();
        waitUntil(() -> a.findViewById(R.id.ensure).isEnabled());
        View v = a.getWindow().getDecorView();
        assertEquals("南昌市", text(v, R.id.start_city));
        assertEquals("九江市", text(v, R.id.end_city));
        // no stored location: both ends are the centres of the line's own areas
        assertEquals("南昌站片区", text(v, R.id.start_place));
        assertEquals("九江站片区", text(v, R.id.end_place));
        assertEquals("50.00", text(v, R.id.total_money)); // 拼车, the line's seat price
        click(a.findViewById(R.id.ensure));
        waitUntil(a::isFinishing);
        JsonObject o = serverOrders().values().iterator().next();
        assertEquals(0, o.get("orderType").getAsInt());
        // The order keeps the car from the look-up and uses the start area's name as its start
        // address.
        assertEquals(7, o.get("carId").getAsLong());
        assertEquals("南昌站片区", o.get("startAddress").getAsString());
    }

    @Test
    public void aTypeChosenBeforeTheCouponsHaveComeIsStillPricedFromTheRoute() throws Exception {
        Intent intent = lineOfCarFromTheMap();
        final ZhuanXianActivity[] a = new ZhuanXianActivity[1];
        // Holding the server class's monitor keeps the server from answering until the type has
        // been chosen, so the tab change comes before the coupons.
        synchronized (ReplacementServer.class) { // the server answers nothing meanwhile: the coupons are still on their way
            a[0] = Robolectric.buildActivity(ZhuanXianActivity.class, intent).setup().get();
            ((com.google.android.material.tabs.TabLayout) a[0].findViewById(R.id.tabs_type)).getTabAt(1).select();
        }
        final View v = a[0].getWindow().getDecorView();
        // A total still at 260.00 would mean the type was priced without the route, so the wait
        // needs it to move off that value.
        waitUntil(() -> a[0].findViewById(R.id.ensure).isEnabled() && !text(v, R.id.total_money).equals("260.00"));
        click(a[0].findViewById(R.id.img_wen));
        Budget b = nextStarted().getParcelableExtra("budget");
        // The type keeps 260 as its start price, and the mileage parts are added to it from the
        // measured route.
        assertEquals(260.0, b.startPrice, 0.001);
        assertTrue(String.valueOf(b.mileage), b.mileage > 100 && b.mileage < 120);
        // The shown total equals the fee detail's money, so the early tab choice was priced from
        // the route.
        assertEquals(String.format(java.util.Locale.US, "%.2f", b.money), text(v, R.id.total_money));
    }
}
