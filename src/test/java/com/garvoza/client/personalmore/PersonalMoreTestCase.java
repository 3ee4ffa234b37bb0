package com.garvoza.client.personalmore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garvoza.client.personal.PersonalTestCase;
import com.garvoza.client.personal.activity.PersonalCenterActivity;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Screens of the personal centre reached the way a user reaches them, list rows, server state. */
abstract class PersonalMoreTestCase extends PersonalTestCase {

    /** Opens the personal centre and taps one of its rows; returns the screen that opens. */
    static <T extends Activity> T fromCentre(int rowId, Class<T> screen) {
        PersonalCenterActivity pc = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        waitUntil(() -> PHONE.equals(text(pc, com.garvoza.client.personal.R.id.personal_number)));
        click(pc.findViewById(rowId));
        return open(screen);
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rows of a list (without the load-more footer). */
    static int rows(RecyclerView rv) {
        int n = 0;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (rv.getAdapter().getItemViewType(i) != -1) n++;
        }
        return n;
    }

    /** The laid-out view of row i. */
    static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** A static field of a replacement server class (its state). */
    @SuppressWarnings("unchecked")
    static <T> T server(String type, String field) {
        try {
            Field f = Class.forName("com.garvoza.server." + type).getDeclaredField(field);
            f.setAccessible(true);
            return (T) f.get(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What an order's balance payment does on the server: the balance goes down and the ledger records it. */
    static void payFromBalance(JsonObject member, double amount) {
        member.addProperty("memberBalance", member.get("memberBalance").getAsDouble() - amount);
        try {
            Method m = Class.forName("com.garvoza.server.PersonalMoreRoutes")
                    .getDeclaredMethod("addLedger", String.class, double.class, String.class);
            m.setAccessible(true);
            m.invoke(null, PHONE, -amount, "余额支付");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
