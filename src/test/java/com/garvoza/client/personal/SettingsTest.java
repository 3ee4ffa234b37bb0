/*
 * Drives the settings screen of the personal centre with Robolectric against the replacement
 * server. Each test logs the member in, then reaches SetUpActivity through openSettings. From
 * there the tests follow one path each: the screen's links and log-out, the password change, the
 * language choice, or the feedback form. Each path is checked by the intents the app starts, its
 * toasts, and what the server or the preferences hold afterwards. Started intents are read with
 * nextStarted right after the click that should start them, so clicks and reads must stay in step.
 */
package com.garvoza.client.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.WebActivity;
import com.garvoza.client.base.login.Login3Activity;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.personal.activity.LanguageActivity;
import com.garvoza.client.personal.activity.PersonalCenterActivity;
import com.garvoza.client.personal.activity.PsActivity;
import com.garvoza.client.personal.activity.SetUpActivity;
import com.garvoza.client.personal.activity.SuggestionActivity;
import com.garvoza.client.personal.fragment.PsSetFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 3-6: settings, password, language and feedback, from the summary's settings row. */
public class SettingsTest extends PersonalTestCase {

    /**
     * Builds the centre fresh and waits until the member number text is non-empty, so the centre
     * has finished loading before its settings row is tapped.
     */
    private SetUpActivity openSettings() {
        PersonalCenterActivity pc = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        waitUntil(() -> !text(pc, R.id.personal_number).isEmpty());
        pc.findViewById(R.id.p_settings).performClick();
        // open checks that the intent just started names SetUpActivity before building that screen
        // from it, so a wrong target fails here rather than at a later lookup.
        return open(SetUpActivity.class);
    }

    @Test
    public void settingsShowTheHotLineStoreThePushSwitchOpenThePagesAndLogOut() {
        login();
        // The hot line and company name are written before openSettings so that the screen built
        // there can show them.
        App.getMyPreferences().edit().putString("hot line phone", "0791-88886666")
                .putString("companyName", "南昌快车").apply();
        SetUpActivity set = openSettings();
        assertEquals("0791-88886666", text(set, R.id.tv_phone));
        assertEquals("南昌快车", text(set, R.id.tv_cpy));

        // The read below defaults to true, so it passes only if the tap stored false under
        // listenPush explicitly.
        set.findViewById(R.id.listen_push).performClick();
        assertFalse(App.getMyPreferences().getBoolean("listenPush", true));

        set.findViewById(R.id.tv_hot_line).performClick();
        Intent dial = nextStarted();
        // ACTION_DIAL only opens the dialler with the number as a tel: URI; no call is placed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0791-88886666", dial.getDataString());

        set.findViewById(R.id.set_agreement).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The agreement, privacy and price pages are compared with EMUtil's own URLs rather than
        // fixed strings; the about-us page is told apart by its title extra instead.
        assertEquals(EMUtil.getAgreementUrl(), web.getStringExtra("this is web url"));
        set.findViewById(R.id.set_privacy).performClick();
        assertEquals(EMUtil.getPrivacyUrl(), nextStarted().getStringExtra("this is web url"));
        set.findViewById(R.id.set_price).performClick();
        assertEquals(EMUtil.getServicePriceUrl(), nextStarted().getStringExtra("this is web url"));
        set.findViewById(R.id.about_us).performClick();
        assertEquals(set.getString(R.string.p_about_us), nextStarted().getStringExtra("this is web title"));

        // the server's version is the installed one
        set.findViewById(R.id.tv_update).performClick();
        // waitForToast polls, because this toast appears only after the version check has
        // answered.
        waitForToast(set.getString(R.string.p_newest_version));

        set.findViewById(R.id.btn_login_out).performClick();
        // dialog() returns null when a loading dialog is the latest, so this line needs the
        // confirm alert to be on top.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Login3Activity.class.getName(), nextStarted().getComponent().getClassName());
        // Log-out must both start the log-in screen and clear the stored member.
        assertFalse(EMUtil.isLogin());
    }

    @Test
    public void thePasswordIsChangedWithAnSmsCodeThenTheMemberLogsInAgain() {
        login();
        SetUpActivity set = openSettings();
        set.findViewById(R.id.ps).performClick();
        PsActivity ps = open(PsActivity.class);

        // The empty-code toast is read at once without waiting, so the click must show it
        // synchronously.
        ps.findViewById(com.garvoza.client.base.R.id.next).performClick();
        assertEquals("验证码不能为空", toast());
        ps.findViewById(com.garvoza.client.base.R.id.get_code).performClick();
        waitForToast("发送成功,请注意查收");
        // After a successful send, the code button shows a countdown whose text ends in "s".
        assertTrue(text(ps, com.garvoza.client.base.R.id.get_code).endsWith("s"));
        // The code is read back from the server's SMS stub for the same phone, so the test types
        // exactly the code that was sent.
        type(ps, com.garvoza.client.base.R.id.et_code,
                post("stub/sms", "phone", PHONE).get("data").getAsString());
        ps.findViewById(com.garvoza.client.base.R.id.next).performClick();
        // The second step is a PsSetFragment added under its class name as tag; the wait covers
        // the server's check of the code.
        waitUntil(() -> ps.getSupportFragmentManager().findFragmentByTag(PsSetFragment.class.getName()) != null);
        Fragment step2 = ps.getSupportFragmentManager().findFragmentByTag(PsSetFragment.class.getName());
        View root = step2.getView();

        root.findViewById(com.garvoza.client.base.R.id.next).performClick();
        // An empty password gives login_tips1, and "12345" gives login_tips3; both toasts are read
        // straight after the click.
        assertEquals(ps.getString(R.string.login_tips1), toast());
        ((android.widget.TextView) root.findViewById(com.garvoza.client.base.R.id.et_set_ps)).setText("12345");
        root.findViewById(com.garvoza.client.base.R.id.next).performClick();
        assertEquals(ps.getString(R.string.login_tips3), toast());
        ((android.widget.TextView) root.findViewById(com.garvoza.client.base.R.id.et_set_ps)).setText("newpass16");
        root.findViewById(com.garvoza.client.base.R.id.next).performClick();
        // "newpass16" passes the checks. After the reset the member must be logged out, and
        // comparePassword on the server must confirm the new password.
        waitForToast("重置成功,请重新登录");
        assertEquals(Login3Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(EMUtil.isLogin());
        assertTrue(post("member/api/rest/v3/comparePassword", "phone", PHONE, "password", "newpass16")
                .getAsJsonObject("data").get("result").getAsBoolean());
    }

    @Test
    public void theChosenLanguageIsStoredAndTheAppRestartsAtTheHomeMapInIt() {
        login();
        SetUpActivity set = openSettings();
        set.findViewById(R.id.p_language).performClick();
        LanguageActivity language = open(LanguageActivity.class);
        language.findViewById(R.id.language_fon).performClick();
        // language_fon stores 3 under user_choice_language; the read defaults to 1, so a choice
        // that was never stored fails here.
        assertEquals(3, App.getMyPreferences().getInt("user_choice_language", 1));
        // Choosing a language finishes the settings screen and starts the home map. The map's
        // p_personal_center string then resolves in the chosen language.
        assertTrue(set.isFinishing());
        MapActivity map = open(MapActivity.class);
        assertEquals("個人中心", map.getString(R.string.p_personal_center));
    }

    @Test
    public void feedbackIsSentAndEmptyTextGivesTheCodesMessage() {
        login();
        SetUpActivity set = openSettings();
        set.findViewById(R.id.suggestion).performClick();
        SuggestionActivity s = open(SuggestionActivity.class);
        s.findViewById(R.id.btn_commit).performClick();
        // An empty text is refused with p_no_suggestion.
        assertEquals(s.getString(R.string.p_no_suggestion), toast());

        type(s, R.id.et_suggestion, "司机很准时");
        shadowOf(Looper.getMainLooper()).idle(); // clicks on one pass are taken as one
        s.findViewById(R.id.btn_commit).performClick();
        // A sent text gives p_thanks_suggestion and closes the screen. It is then the first entry
        // the feedback stub holds for PHONE.
        waitForToast(s.getString(R.string.p_thanks_suggestion));
        assertTrue(s.isFinishing());
        assertEquals("司机很准时", post("stub/feedback", "phone", PHONE).getAsJsonArray("data").get(0).getAsString());
    }
}
