/*
 * Runs the phone login flow of Login3Activity end to end. Each step is a fragment tagged with its
 * class name. Text goes in by tapping the app's own keyboard keys, and SMS codes are read back
 * from the server. Helpers reach the server over HTTP under the "garvoza.host" property to seed
 * members, read the code sent, change settings and query member state. The tests then check the
 * screens, the toasts and the stored preferences. When the "doubleFactor" preference is true, a
 * known member gets a code step after the password and a new member gets a password step after the
 * code. The login field is shared: openLogin or a build from an intent sets it, and step and
 * assertLoggedIn read it.
 */
package com.garvoza.client.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garvoza.client.AppTestCase;
import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.WebActivity;
import com.garvoza.client.base.login.CodeFragment;
import com.garvoza.client.base.login.InputPsFragment;
import com.garvoza.client.base.login.Login3Activity;
import com.garvoza.client.base.login.Login3Model;
import com.garvoza.client.base.login.PhoneFragment;
import com.garvoza.client.base.login.SetPsFragment;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.lib.app.App;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class LoginTest extends AppTestCase {

    /**
     * An eleven-digit mainland number, the member most tests sign in as.
     */
    private static final String PHONE = "13912345678";

    /**
     * Screen under test; it must be set before step, assertLoggedIn or any assert on it is called.
     */
    private Login3Activity login;

    // ---- the server (the app's own paths, and the SMS gateway's side) ----

    private static String get(String pathAndQuery, String[] type) throws Exception {
        // The host property is a plain prefix, so it must end in a slash for paths such as
        // member/api/... to join into a valid URL.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("garvoza.host") + pathAndQuery).openConnection();
        try (InputStream in = c.getInputStream()) {
            // type is an optional one-element out array; when given, it receives the response's
            // Content-Type.
            if (type != null) type[0] = c.getContentType();
            // The \A delimiter makes the scanner return the whole body as one token; an empty body
            // makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * kv alternates names and values, so its length must be even. For example, call("stub/sms",
     * "phone", "13912345678") asks for stub/sms?phone=13912345678& with URL-encoded values.
     */
    private static JsonObject call(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder(path).append('?');
        for (int i = 0; i < kv.length; i += 2) {
            q.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
        }
        // The server's answer must be a JSON object, or getAsJsonObject throws.
        return JsonParser.parseString(get(q.toString(), null)).getAsJsonObject();
    }

    private static String smsSentTo(String phone) throws Exception {
        // The data field holds the code the server last sent to that phone.
        return call("stub/sms", "phone", phone).get("data").getAsString();
    }

    private static JsonObject serverMember(String phone) throws Exception {
        // The data object carries the isNewMember and password booleans the tests check.
        return call("member/api/rest/v3/isNewMember", "phone", phone).getAsJsonObject("data");
    }

    /** A member made by the server's own paths: code, then login with code and password. */
    private static void seedMember(String phone, String password) throws Exception {
        // A code is requested first so the server has one to check when login5 runs.
        call("member/api/rest/v3/smsCode", "phone", phone);
        call("member/api/rest/v3/login5", "phone", phone, "code", smsSentTo(phone), "password", password);
    }

    // ---- the screens ----

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Reads the text from the app's custom toast layout; null means no toast has appeared
        // since the last reset.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_message)).getText().toString();
    }

    private static void expectToast(String text) {
        // Resetting after a match means a later wait for the same text needs a new toast instead
        // of seeing the old one.
        waitUntil(() -> text.equals(toast()));
        ShadowToast.reset();
    }

    private void openLogin() {
        login = Robolectric.buildActivity(Login3Activity.class).setup().get();
    }

    private <T extends Fragment> T step(Class<T> c) {
        // Waits until the fragment exists and is visible, so a step still kept in the back stack
        // but hidden does not count.
        waitUntil(() -> {
            Fragment f = login.getSupportFragmentManager().findFragmentByTag(c.getName());
            return f != null && f.isVisible();
        });
        return c.cast(login.getSupportFragmentManager().findFragmentByTag(c.getName()));
    }

    private static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    private static TextView key(View v, String k) {
        // Depth-first search for a shown, non-editable TextView whose whole text is k, which is a
        // key of the in-app keyboard. EditTexts are skipped because a field already holding that
        // character would match.
        if (v instanceof TextView && !(v instanceof EditText) && v.isShown() && k.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = key(((ViewGroup) v).getChildAt(i), k);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Touches the field (the in-app keyboard opens) and types on the keyboard's keys. */
    private static void type(Fragment f, int editId, String text) {
        EditText et = f.getView().findViewById(editId);
        // Cleared first so the typed text replaces the old one, and the final assert can compare
        // the whole field.
        et.setText("");
        long now = SystemClock.uptimeMillis();
        // A down then up touch at (1,1) opens the keyboard. Without it key() finds no keys,
        // returns null and the click throws NullPointerException.
        et.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        et.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        for (char c : text.toCharArray()) {
            // Every character needs a visible key: "abc12345" needs letter keys as well as digits.
            key(f.getView(), String.valueOf(c)).performClick();
        }
        assertEquals(text, et.getText().toString());
    }

    /** The next screen started (the map's permission requests, which name no screen, are skipped). */
    private static Intent nextScreenIntent() {
        Intent i;
        // Permission requests have no component, so the loop skips them until it reaches an intent
        // that names a screen.
        do {
            i = nextStarted();
        } while (i.getComponent() == null);
        return i;
    }

    private static String nextScreen() {
        return nextScreenIntent().getComponent().getClassName();
    }

    private PhoneFragment enterPhone(String phone) {
        PhoneFragment p = step(PhoneFragment.class);
        type(p, R.id.et_phone, phone);
        // Ticks the agreement; without it, next shows the 未同意服务协议 toast instead of moving on.
        click(p, R.id.tv_agreement);
        click(p, R.id.next);
        return p;
    }

    private String sendCode(CodeFragment c, String phone) throws Exception {
        click(c, R.id.get_code);
        // The success toast shows the server accepted the request, so the code is read only after
        // it.
        expectToast("发送成功,请注意查收");
        return smsSentTo(phone);
    }

    private static SharedPreferences prefs() {
        return App.getMyPreferences();
    }

    /** Login finished: the map screen is started again, the member kept the way EMUtil reads it. */
    private void assertLoggedIn(String phone) throws Exception {
        assertEquals(MapActivity.class.getName(), nextScreen());
        assertTrue(login.isFinishing());
        assertTrue(EMUtil.isLogin());
        // The stored phone is encrypted: it must differ from the plain number and decrypt back to
        // it with LOCAL_KEY.
        assertNotEquals(phone, prefs().getString("phone", null));
        assertEquals(phone, EnDecUtil.decrypt(prefs().getString("phone", null), EnDecUtil.LOCAL_KEY));
        // The server gives company id 1 and a positive member id.
        assertEquals(1L, prefs().getLong("memberCompanyId", 0));
        assertTrue(prefs().getLong("memberID", 0) > 0);
    }

    @Test
    public void newMemberSignsUpBySmsCodeSetsAPasswordAndTheHomeMapKnowsThem() throws Exception {
        // doubleFactor is set in the app and on the server so that both agree, including after the
        // settings reload.
        prefs().edit().putBoolean("doubleFactor", true).apply();
        call("stub/settings", "doubleFactor", "true");
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // With nobody logged in, the event center button opens the login screen.
        map.findViewById(R.id.btn_event_center).performClick();
        Intent toLogin = nextScreenIntent();
        assertEquals(Login3Activity.class.getName(), toLogin.getComponent().getClassName());
        // Building from the map's own intent keeps any extras it passed to the login.
        login = Robolectric.buildActivity(Login3Activity.class, toLogin).setup().get();

        enterPhone(PHONE);
        CodeFragment code = step(CodeFragment.class);
        type(code, R.id.et_code, sendCode(code, PHONE));
        // Changed on the server before the step that completes the login, so finding it true
        // afterwards shows settings were fetched again.
        call("stub/settings", "service_zuche", "true");
        click(code, R.id.next);
        SetPsFragment setPs = step(SetPsFragment.class);
        type(setPs, R.id.et_set_ps, "abc12345");
        click(setPs, R.id.next);

        assertLoggedIn(PHONE);
        JsonObject held = serverMember(PHONE);
        assertFalse(held.get("isNewMember").getAsBoolean());
        // password true means the server now holds a password for this member.
        assertTrue(held.get("password").getAsBoolean());
        assertTrue("settings loaded again", prefs().getBoolean("service_zuche", false));

        // logged in, the scan button asks for the camera (toward the scanner) instead of opening the login
        MapActivity again = Robolectric.buildActivity(MapActivity.class).setup().get();
        again.findViewById(R.id.btn_event_center).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(again).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, ask.requestedPermissions);
    }

    @Test
    public void withoutDoubleFactorANewMemberLogsInWithTheCodeAlone() throws Exception {
        openLogin();
        enterPhone(PHONE);
        CodeFragment code = step(CodeFragment.class);
        type(code, R.id.et_code, sendCode(code, PHONE));
        click(code, R.id.next);
        assertLoggedIn(PHONE);
        // Without doubleFactor the new member never reaches the password step, so the server holds
        // no password.
        assertFalse(serverMember(PHONE).get("password").getAsBoolean());
    }

    private void loginWithPassword(String phone, String password) throws Exception {
        openLogin();
        enterPhone(phone);
        InputPsFragment ps = step(InputPsFragment.class);
        type(ps, R.id.et_ps, password);
        click(ps, R.id.next);
        assertLoggedIn(phone);
    }

    @Test
    public void knownMemberLogsInWithTheirPassword() throws Exception {
        seedMember(PHONE, "pass1234");
        loginWithPassword(PHONE, "pass1234");
    }

    @Test
    public void withDoubleFactorTheRightPasswordLeadsToTheCodeStepAndTheCodeLogsIn() throws Exception {
        seedMember(PHONE, "pass1234");
        prefs().edit().putBoolean("doubleFactor", true).apply();
        openLogin();
        enterPhone(PHONE);
        InputPsFragment ps = step(InputPsFragment.class);
        type(ps, R.id.et_ps, "pass1234");
        click(ps, R.id.next);
        CodeFragment code = step(CodeFragment.class);
        type(code, R.id.et_code, sendCode(code, PHONE));
        click(code, R.id.next);
        assertLoggedIn(PHONE);
        // For a known member with doubleFactor, the code is the last step and SetPsFragment is
        // never added.
        assertNull("no password step", login.getSupportFragmentManager().findFragmentByTag(SetPsFragment.class.getName()));
    }

    @Test
    public void aForgottenPasswordIsResetByCodeAndTheNewOneLogsIn() throws Exception {
        seedMember(PHONE, "pass1234");
        openLogin();
        enterPhone(PHONE);
        click(step(InputPsFragment.class), R.id.forgetPs);
        CodeFragment code = step(CodeFragment.class);
        type(code, R.id.et_code, sendCode(code, PHONE));
        click(code, R.id.next);
        SetPsFragment setPs = step(SetPsFragment.class);
        type(setPs, R.id.et_set_ps, "newpass99");
        click(setPs, R.id.next);
        // A reset does not log in: the flow returns to the phone step, which keeps the number, so
        // next leads straight to the password.
        expectToast("重置成功,请重新登录");
        assertFalse(EMUtil.isLogin());

        PhoneFragment phone = step(PhoneFragment.class);
        click(phone, R.id.next);
        InputPsFragment ps = step(InputPsFragment.class);
        type(ps, R.id.et_ps, "newpass99");
        click(ps, R.id.next);
        assertLoggedIn(PHONE);
    }

    @Test
    public void wrongPhoneCodeAndPasswordShowTheCodesMessages() throws Exception {
        openLogin();
        PhoneFragment phone = step(PhoneFragment.class);
        click(phone, R.id.next);
        // Both an empty number and the seven-digit one fail the mainland check with the same
        // toast.
        expectToast("手机号不正确");
        type(phone, R.id.et_phone, "1234567");
        click(phone, R.id.next);
        expectToast("手机号不正确");
        type(phone, R.id.et_phone, PHONE);
        click(phone, R.id.next);
        expectToast("未同意服务协议");

        // another area (中国香港): the check of mainland numbers no longer applies
        click(phone, R.id.view_di_qu);
        // The area picker fragment is added with an empty tag.
        waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag("") != null);
        ListView areas = login.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.lv_country);
        // Position 1 in the list is the +852 area, as the next assert confirms.
        areas.performItemClick(null, 1, 1);
        assertEquals("+852", ((TextView) phone.getView().findViewById(R.id.area_code)).getText().toString());
        type(phone, R.id.et_phone, "51234567");
        click(phone, R.id.tv_agreement);
        click(phone, R.id.next);
        CodeFragment code = step(CodeFragment.class);
        click(code, R.id.next);
        expectToast("验证码不能为空");
        String sent = sendCode(code, "51234567");
        // Picks a code certain to differ from the one sent: 000000, or 111111 when 000000 was the
        // one sent.
        type(code, R.id.et_code, sent.equals("000000") ? "111111" : "000000");
        click(code, R.id.next);
        expectToast("验证码错误");
        // After the failed code the number is still new to the server.
        assertTrue(serverMember("51234567").get("isNewMember").getAsBoolean());

        seedMember(PHONE, "pass1234");
        openLogin();
        enterPhone(PHONE);
        InputPsFragment ps = step(InputPsFragment.class);
        click(ps, R.id.next);
        expectToast("密码输入为空");
        type(ps, R.id.et_ps, "abc");
        click(ps, R.id.next);
        // A three-letter password gets login_tips10 and a wrong full one gets login_tips9, and
        // neither logs in.
        expectToast(login.getString(R.string.login_tips10));
        type(ps, R.id.et_ps, "wrongpass");
        click(ps, R.id.next);
        expectToast(login.getString(R.string.login_tips9));
        assertFalse(EMUtil.isLogin());
    }

    @Test
    public void loggingOutAndDeregisteringClearTheStoredMember() throws Exception {
        seedMember(PHONE, "pass1234");
        loginWithPassword(PHONE, "pass1234");
        // A preference unrelated to the member, used to show that logging out keeps it.
        prefs().edit().putFloat("lat", 28.5f).apply();
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();

        // 退出登录 (PersonalCenterActivity / SetUpActivity): the member stays on the server
        EMUtil.loginOut(map);
        assertEquals(Login3Activity.class.getName(), nextScreen());
        assertFalse(EMUtil.isLogin());
        assertNull(prefs().getString("phone", null));
        assertEquals(0L, prefs().getLong("memberID", 0));
        // lat survives, so loginOut removes the member's keys but not the whole preferences.
        assertEquals(28.5f, prefs().getFloat("lat", 0), 0);
        assertTrue(map.isFinishing());
        // Logging out leaves the member known on the server.
        assertFalse(serverMember(PHONE).get("isNewMember").getAsBoolean());

        // 注销 (ThePersonalDataActivity.doLoginOff): loginOff, then log out; the server forgets the phone
        loginWithPassword(PHONE, "pass1234");
        MapActivity map2 = Robolectric.buildActivity(MapActivity.class).setup().get();
        String stored = EnDecUtil.decrypt(prefs().getString("phone", null), EnDecUtil.LOCAL_KEY);
        // loginOff takes the plain phone, and loginOut runs only after its observable emits, so
        // the test waits for the result.
        Login3Model.loginOff(stored).subscribe(o -> EMUtil.loginOut(map2));
        waitUntil(() -> !EMUtil.isLogin());
        assertNull(prefs().getString("phone", null));
        // Deregistering erases the member on the server: it counts as new again and has no
        // password.
        assertTrue(serverMember(PHONE).get("isNewMember").getAsBoolean());
        assertFalse(serverMember(PHONE).get("password").getAsBoolean());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheServersPagesInWebActivity() throws Exception {
        openLogin();
        PhoneFragment phone = step(PhoneFragment.class);
        String company = "南昌城际客运公司";
        // links and titles pair by index: agreement first, privacy second.
        int[] links = {R.id.tv_xieyi, R.id.tv_yinsi};
        String[] titles = {login.getString(R.string.service_agreement), login.getString(R.string.privacy_policy)};
        for (int i = 0; i < links.length; i++) {
            click(phone, links[i]);
            Intent intent = nextStarted();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            String url = intent.getStringExtra("this is web url");
            // Fails when a doubled slash follows the scheme, as host plus a path starting with a
            // slash would give.
            assertFalse(url, url.substring("http://".length()).contains("//"));
            WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            assertEquals("《" + titles[i] + "》", ((TextView) web.findViewById(R.id.toolbar_tv)).getText().toString());
            assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

            String[] type = new String[1];
            // Removes the host prefix because get() adds it back, so the same page is fetched.
            String page = get(url.substring(System.getProperty("garvoza.host").length()), type);
            assertTrue(type[0], type[0].startsWith("text/html"));
            // The page must name both its own title and the operating company.
            assertTrue(page, page.contains(titles[i]) && page.contains(company));
        }
    }

    @Test
    public void identityLoginReportsNotAvailableAndThePhonePathStays() throws Exception {
        openLogin();
        PhoneFragment phone = step(PhoneFragment.class);
        click(phone, R.id.imv_wAuth);
        // The identity login fails with a toast starting with Code: that names E_NOT_AVAILABLE.
        waitUntil(() -> toast() != null && toast().startsWith("Code:"));
        assertTrue(toast(), toast().contains("E_NOT_AVAILABLE"));
        // The chooser stays visible and the identity panel stays hidden.
        assertEquals(View.VISIBLE, phone.getView().findViewById(R.id.lay_3auth_chose).getVisibility());
        assertEquals(View.GONE, phone.getView().findViewById(R.id.lay_3auth).getVisibility());
        assertFalse(EMUtil.isLogin());

        // After the failure the phone path still works as far as the code step.
        enterPhone(PHONE);
        step(CodeFragment.class);
    }
}
