package com.garvoza.client.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garvoza.client.AppTestCase;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.server.ReplacementServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Log-in, server reads and screen helpers shared by the personal centre tests. */
public abstract class PersonalTestCase extends AppTestCase {
    protected static final String PHONE = "13900001111";

    /**
     * A member on the server, stored in the app as the log-in stores it (EMUtil.saveMember).
     * Returns the server's own record of it.
     */
    protected static JsonObject login() {
        JsonObject record = ReplacementServer.addMember(PHONE);
        EMUtil.saveMember(PHONE, new Gson().fromJson(record, Member.class));
        return record;
    }

    /** POSTs a form to the replacement server and returns its envelope. */
    protected static JsonObject post(String path, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("garvoza.host") + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The member as the server now holds it (null once it is gone). */
    protected static JsonObject serverMember() {
        JsonObject env = post("member/api/rest/v3/memberInfo", "phone", PHONE);
        return env.get("code").getAsInt() == 0 ? env.getAsJsonObject("data") : null;
    }

    /** Starts the screen of the intent the app just started and returns it. */
    protected static <T extends Activity> T open(Class<T> type) {
        Intent intent = nextStarted();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.garvoza.client.lib.R.id.toast_message))
                .getText().toString();
    }

    protected static void waitForToast(final String text) {
        try {
            waitUntil(() -> text.equals(toast()));
        } catch (AssertionError e) {
            throw new AssertionError("expected toast " + text + ", last shown " + toast());
        }
    }

    /** The latest dialog if it is an alert (a loading dialog may be the latest while a request runs). */
    protected static AlertDialog dialog() {
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the toolbar menu item of the screen. */
    protected static void menu(Activity a, int itemId) {
        shadowOf(a).clickMenuItem(itemId);
    }
}
