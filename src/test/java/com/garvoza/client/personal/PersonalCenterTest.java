/*
 * Tests the personal summary against member data from the replacement server. The JsonObject that
 * login() returns is changed before the screen opens, and the summary must then show those values.
 * In the log-out cases, building the summary must show a new dialog that cannot be cancelled.
 * Confirming that dialog must start the login screen and clear the login flag.
 */
package com.garvoza.client.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.login.Login3Activity;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.personal.activity.PersonalCenterActivity;
import com.garvoza.server.ReplacementServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1: the summary, and the cases that force a log-out. */
public class PersonalCenterTest extends PersonalTestCase {

    @Test
    public void thePersonalButtonOfTheHomeMapShowsTheMemberFromTheServer() {
        // memberCanSign true adds the sign-member suffix to the name. memberType "VIP用户" selects
        // the VIP level image.
        JsonObject m = login();
        m.addProperty("memberName", "王芳");
        m.addProperty("memberGender", "女士");
        m.addProperty("memberType", "VIP用户");
        m.addProperty("memberCanSign", true);
        m.addProperty("memberBalance", 12.5);
        m.addProperty("memberCoupon", 30);
        m.addProperty("memberMileage", 88.25);

        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        map.findViewById(com.garvoza.client.base.R.id.btn_person).performClick();
        PersonalCenterActivity pc = open(PersonalCenterActivity.class);
        // Waits until the member has been read and the name line filled in before checking the
        // fields.
        waitUntil(() -> text(pc, R.id.personal_name).startsWith("王芳"));

        // The name line is the name, two spaces, the gender, and then the p_sign_member text in
        // parentheses.
        assertEquals("王芳  女士(" + pc.getString(R.string.p_sign_member) + ")", text(pc, R.id.personal_name));
        assertEquals(PHONE, text(pc, R.id.personal_number));
        // Amounts show with two decimals: balance 12.5 becomes "12.50元" and coupon 30 becomes
        // "30.00元". The mileage 88.25 shows unchanged between "里程：" and "公里".
        assertEquals(pc.getString(R.string.p_balance) + "：12.50元", text(pc, R.id.personal_balance));
        assertEquals("30.00元", text(pc, R.id.personal_coupon));
        assertEquals("里程：88.25公里", text(pc, R.id.personal_mileage));
        ImageView lv = pc.findViewById(R.id.personal_lv);
        assertEquals(R.mipmap.p_lv_vip, shadowOf(lv.getDrawable()).getCreatedFromResId());
        // the member read is stored again for the other screens
        assertEquals("王芳", App.getMyPreferences().getString("user_name", null));
    }

    @Test
    public void noStoredPhoneAnUnknownMemberOrAnotherCompanyForceALogOut() {
        // no stored phone
        expectForcedLogOut();

        // a member the server does not know (code -5)
        login();
        ReplacementServer.reset();
        expectForcedLogOut();

        // the company the stored member belonged to has changed
        login();
        App.getMyPreferences().edit().putLong("memberCompanyId", 99).apply();
        expectForcedLogOut();
    }

    private void expectForcedLogOut() {
        // Remembers the current dialog so the wait only accepts one shown afterwards, not one left
        // from an earlier case in the same test.
        final AlertDialog before = dialog();
        PersonalCenterActivity pc = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        waitUntil(() -> dialog() != before && dialog() != null && dialog().isShowing());
        AlertDialog d = dialog();
        assertEquals(pc.getString(R.string.p_info_change), text(d));
        // The dialog cannot be cancelled, so confirming is the only way past it.
        assertFalse(shadowOf(d).isCancelable());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Login3Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(App.getMyPreferences().getBoolean("login", false));
    }

    private static String text(AlertDialog d) {
        // Reads the dialog's text from the platform message view.
        return ((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString();
    }
}
