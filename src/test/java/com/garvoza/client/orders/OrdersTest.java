/*
 * Tests the order screens that are opened through ARouter paths. These are the order list's
 * service tabs and the fragment each tab shows, the alarm screen's report and dial, the cancel
 * screen's reasons and server answer, and the order-cancel broadcast that closes screens. The list
 * fragments live in modules that may not be in the build, so inBuild checks them by class name and
 * assertShown expects nothing shown for a missing module. The alarm test reads what the
 * replacement server recorded from its stub/alarms endpoint, located under the garvoza.host system
 * property.
 */
package com.garvoza.client.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.AppTestCase;
import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.AlarmActivity;
import com.garvoza.client.base.activity.CancelOrderActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.receiver.Receiver;
import com.garvoza.client.lib.app.App;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class OrdersTest extends AppTestCase {

    /**
     * The class names are kept as strings so they can be looked up with Class.forName whether or
     * not their modules are present.
     */
    private static final String ZX_FRAGMENT = "com.garvoza.client.zhuanxian.fragment.OrderZXFragment";
    private static final String ZC_FRAGMENT = "com.garvoza.client.zhuanche.fragment.OrderZCFragment";

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
    }

    /**
     * Returns true only when the class can be loaded from the test classpath.
     */
    private static boolean inBuild(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The fragment shown in fl_content: the module's list when it is in the build, else nothing. */
    private static void assertShown(OrderActivity activity, String className) {
        // If more than one fragment is unhidden, the last one in the manager's list is taken. If
        // none is, the value stays null.
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) shown = f;
        }
        // When the module's class is absent, the expectation becomes null, so nothing may be
        // shown.
        assertEquals(inBuild(className) ? className : null, shown == null ? null : shown.getClass().getName());
    }

    @Test
    public void orderListOpensOnTheTabOfTheCallersServiceAndSwitchesTabs() {
        App.getMyPreferences().edit().putBoolean("service_zhuanche", true).putBoolean("service_zhuanxian", true).apply();
        // The caller's flag names the line-car service, so the list must open on that tab even
        // though special car is tab 0.
        ARouter.getInstance().build("/base/OrderActivity").withString("this_is_service_flag", "service_zhuanxian").navigation();
        Intent started = nextStarted();
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, started).setup().get();

        TabLayout tabs = activity.findViewById(R.id.top_tab);
        // There are two tabs because exactly two services were enabled above.
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.zhuan_che), tabs.getTabAt(0).getText().toString());
        assertEquals("service_zhuanxian", tabs.getTabAt(tabs.getSelectedTabPosition()).getTag());
        assertShown(activity, ZX_FRAGMENT);

        tabs.getTabAt(0).select();
        waitUntil(() -> true);
        // If the line-car fragment is in the build, tab 0 must now show the special-car fragment,
        // or nothing if that class is absent. If the line-car fragment is not in the build,
        // nothing may be shown.
        assertShown(activity, inBuild(ZX_FRAGMENT) ? ZC_FRAGMENT : ZX_FRAGMENT);
    }

    @Test
    public void alarmSendsTheTripAndPlaceToTheServerDialsAndCloses() throws Exception {
        // The stored address and location are the place that the alarm is expected to report.
        App.getMyPreferences().edit().putString("address", "南昌站").putFloat("lat", 28.668417f)
                .putFloat("lng", 115.92468f).apply();
        ARouter.getInstance().build("/base/AlarmActivity").withLong("order_id", 42).withInt("order_type", 2).navigation();
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, nextStarted()).setup().get();

        // A single submit must start a dial of 110 and then finish the screen.
        alarm.findViewById(R.id.submit).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:110", dial.getDataString());
        waitUntil(alarm::isFinishing);

        // The server's recorded alarms must be exactly one, carrying the order id and type from
        // the route and the place from preferences. The coordinates are compared within 1e-5
        // because they were stored as floats.
        String url = System.getProperty("garvoza.host") + "stub/alarms";
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            JsonArray alarms = JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("data");
            assertEquals(1, alarms.size());
            JsonObject a = alarms.get(0).getAsJsonObject();
            assertEquals(2, a.get("orderType").getAsInt());
            assertEquals(42, a.get("orderId").getAsLong());
            assertEquals("南昌站", a.get("address").getAsString());
            assertEquals(28.668417, a.get("latitude").getAsDouble(), 1e-5);
            assertEquals(115.92468, a.get("longitude").getAsDouble(), 1e-5);
        }
    }

    @Test
    public void cancelShowsTheReasonsAndSendsAnEmptyTypedReasonToTheServerWhichAnswers() {
        // The order id is 999 and the order type is 2.
        ARouter.getInstance().build("/base/CancelOrderActivity").withLong("order_id", 999).withInt("order_type", 2).navigation();
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, nextStarted()).setup().get();
        assertEquals(cancel.getString(R.string.cancel_reason), ((TextView) cancel.findViewById(R.id.toolbar_tv)).getText().toString());
        assertEquals("没有司机接单", ((RadioButton) cancel.findViewById(R.id.rb1)).getText().toString());
        assertEquals("等待服务人员太久", ((RadioButton) cancel.findViewById(R.id.rb2)).getText().toString());
        assertEquals("服务人员不接电话", ((RadioButton) cancel.findViewById(R.id.rb3)).getText().toString());
        assertEquals("暂时不想要服务人员", ((RadioButton) cancel.findViewById(R.id.rb4)).getText().toString());

        // Typing clears the choice; with nothing typed the empty reason goes out and the server's answer shows
        EditText edit = cancel.findViewById(R.id.edit_cancel);
        // Focus alone, with nothing typed, is enough to leave no reason checked, which the group
        // reports as -1.
        edit.requestFocus();
        assertEquals(-1, ((RadioGroup) cancel.findViewById(R.id.rg_reason)).getCheckedRadioButtonId());
        cancel.findViewById(R.id.ensure_cancel).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        // The server's answer is shown in place of the success text, and the screen stays open.
        assertNotEquals(cancel.getString(R.string.cancel_succeed), toastText());
        assertFalse(cancel.isFinishing());

        // Without a business type nothing is sent
        CancelOrderActivity bare = Robolectric.buildActivity(CancelOrderActivity.class).setup().get();
        // Counts the toasts first, so that any toast after the click on a screen built with no
        // intent would show as an increase.
        int shown = ShadowToast.shownToastCount();
        bare.findViewById(R.id.ensure_cancel).performClick();
        waitUntil(() -> true);
        assertEquals(shown, ShadowToast.shownToastCount());
        assertFalse(bare.isFinishing());
    }

    @Test
    public void aCancelledOrderBroadcastClosesTheCancelScreenAndTheOrderListUnderIt() {
        App.getMyPreferences().edit().putBoolean("service_zhuanche", true).apply();
        // The order list is built and stopped, as it would be when the cancel screen is opened
        // over it.
        ActivityController<OrderActivity> orders = Robolectric.buildActivity(OrderActivity.class).setup();
        orders.pause().stop();
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class).setup().get();

        Intent intent = new Intent(Receiver.ORDER_CANCEL);
        // The broadcast names the line-car service as a string extra. The same intent is sent
        // again in the second case.
        intent.putExtra("order_type", "service_zhuanxian");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        waitUntil(cancel::isFinishing);
        // Both the cancel screen and the stopped order list under it must finish.
        assertTrue(orders.get().isFinishing());

        // A screen that is not on the list stays open
        ActivityController<AlarmActivity> alarm = Robolectric.buildActivity(AlarmActivity.class).setup();
        // An alarm screen stopped under a second cancel screen must stay open while that cancel
        // screen finishes on the same broadcast.
        alarm.pause().stop();
        CancelOrderActivity cancel2 = Robolectric.buildActivity(CancelOrderActivity.class).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        waitUntil(cancel2::isFinishing);
        assertFalse(alarm.get().isFinishing());
    }
}
