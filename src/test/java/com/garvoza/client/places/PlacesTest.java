/*
 * Exercises the place pickers under Robolectric against the server at the "garvoza.host" property.
 * Before each test, the shared preferences are set to 南昌市 and the located point. The helpers lay
 * out RecyclerViews at a fixed size so that every row is bound, read row texts, tap rows, drag the
 * map view, and read the latest dialog or toast. The tests follow three jobs: picking a place by
 * keyword or map drag, inside intercity fences or not; choosing a city or intercity area from the
 * lettered lists; and adding, choosing and deleting usual addresses for a logged-in member.
 * Screens chain by reading the intent they start with nextStarted and feeding their results back
 * through receiveResult.
 */
package com.garvoza.client.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvoza.client.AppTestCase;
import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.AddAddressActivity;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.CityNameActivity;
import com.garvoza.client.base.activity.CityNameZxActivity;
import com.garvoza.client.base.activity.UsualSiteActivity;
import com.garvoza.client.base.entry.EndFence;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.entry.StartFence;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.utils.PinYinUtil;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.server.ReplacementServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlacesTest extends AppTestCase {

    // 南昌站, the located point
    private static final double LAT = 28.66763, LNG = 115.92421;
    /**
     * The application context, used to build every intent below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void located() {
        // Runs before each test, so every screen opens with 南昌市 as the shown city and LAT/LNG
        // stored as floats; the first test asserts that tv_city shows this city.
        App.getMyPreferences().edit().putString("city", "南昌市").putFloat("lat", (float) LAT)
                .putFloat("lng", (float) LNG).apply();
    }

    // ---- helpers ----

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and first
        // loads exist when the test reads them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types into the box and lets the search debounce pass. */
    private static void type(EditText box, String text) {
        box.setText(text);
        // Advances the main looper's clock by 700 ms so that a search posted with a delay after
        // the text change gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private static List<String> rows(RecyclerView rv, int textId) {
        List<String> out = new ArrayList<>();
        // A hidden list counts as empty, so waitRows keeps polling while a state view covers the
        // list.
        if (!rv.isShown()) return out;
        // Measuring and laying out at a fixed 320 by 5000 binds enough rows for
        // findViewHolderForAdapterPosition; a position that is not laid out would give a null
        // holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 5000);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            out.add(((TextView) h.itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The rows that the list's sticky sections put a title band above. */
    private static List<String> headedRows(RecyclerView rv, int textId) {
        // A row counts as headed when the layout manager gives it a top decoration taller than
        // zero, which is where the sticky section band is drawn; rows() has already laid out the
        // list.
        List<String> rows = rows(rv, textId), out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (rv.getLayoutManager().getTopDecorationHeight(rv.findViewHolderForAdapterPosition(i).itemView) > 0) {
                out.add(rows.get(i));
            }
        }
        return out;
    }

    private static void tapRow(RecyclerView rv, int textId, String text) {
        // Fails with the missing text if the row is absent; it clicks the row's R.id.item child
        // when there is one and the whole row otherwise, then idles so the click handlers run.
        int i = rows(rv, textId).indexOf(text);
        assertTrue(text + " not listed", i >= 0);
        View item = rv.findViewHolderForAdapterPosition(i).itemView;
        View target = item.findViewById(R.id.item);
        (target != null ? target : item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> waitRows(final RecyclerView rv, final int textId, final String first) {
        waitUntil(() -> {
            List<String> r = rows(rv, textId);
            // Without a first text, any non-empty list passes; with one, the first row must match,
            // so rows left over from an earlier search or centre are not taken for new results.
            return !r.isEmpty() && (first == null || r.get(0).equals(first));
        });
        return rows(rv, textId);
    }

    /** Pinyin initials of the rows on screen. */
    private static String visibleInitials(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each child is taken to be a TextView row, and the first pinyin capital of its name
            // is collected; for example, 九江市 contributes "J".
            String name = ((TextView) rv.getChildAt(i)).getText().toString();
            sb.append(PinYinUtil.getPinYinUpperCase(name).charAt(0));
        }
        return sb.toString();
    }

    private static void drag(View view, float dx, float dy) {
        // The gesture is down at (100, 100), a move 50 ms later, and up 100 ms later at the offset
        // point; a negative dx drags the map content left.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    private static String dialogMessage() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the latest one is dismissed, so callers can assert
        // that no range warning is shown.
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static String toast() {
        // The toast uses a custom view, so the text is read from its toast_message child.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
    }

    /** The intercity fences the server lists for a point (fenceId 0: start fences). */
    private static StartFence serverFence(String name) throws Exception {
        // Asks the server for the start fences around LAT/LNG, then scans data[].fences[] for a
        // matching fenceName and converts it with Gson; an unknown name fails with that name.
        URL url = new URL(System.getProperty("garvoza.host") + "api/fence/findStartCityList?startLat=" + LAT
                + "&startLng=" + LNG + "&fenceId=0&appKey=k");
        JsonObject env = JsonParser.parseReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement city : env.getAsJsonArray("data")) {
            for (JsonElement f : city.getAsJsonObject().getAsJsonArray("fences")) {
                if (f.getAsJsonObject().get("fenceName").getAsString().equals(name)) {
                    return new Gson().fromJson(f, StartFence.class);
                }
            }
        }
        throw new AssertionError(name);
    }

    /** A member of the server, logged in as the app's login would leave it. */
    private static void login(String phone) throws Exception {
        // Creates the member on the server, then saves it locally through EMUtil, so the screens
        // find a logged-in member.
        JsonObject member = ReplacementServer.addMember(phone);
        EMUtil.saveMember(phone, new Gson().fromJson(member, Member.class));
    }

    // ---- job 1: pick a start/end place ----

    @Test
    public void aKeywordListsThePlacesOfTheShownCityAndTappingOneReturnsIt() {
        ChoiceSiteActivity a = open(ChoiceSiteActivity.class, new Intent(app, ChoiceSiteActivity.class));
        assertEquals("南昌市", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());
        RecyclerView rv = a.findViewById(R.id.rv);
        // After the debounce, the keyword lists matching places in the shown city; 滕王阁 does not
        // contain the keyword and is absent.
        type((EditText) a.findViewById(R.id.et_search), "八一");
        List<String> found = waitRows(rv, R.id.tv_name, null);
        assertTrue(found.containsAll(Arrays.asList("八一广场", "八一起义纪念馆")));
        assertFalse(found.contains("滕王阁"));

        tapRow(rv, R.id.tv_name, "八一广场");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The chosen place comes back as a parcelable Site under the "this is site flag" key.
        Site site = shadowOf(a).getResultIntent().getParcelableExtra("this is site flag");
        assertEquals("八一广场", site.name);
        assertEquals(28.68235, site.latitude, 1e-6);
    }

    @Test
    public void draggingTheMapNamesThePlacesUnderTheCentre() {
        ChoiceSiteActivity a = open(ChoiceSiteActivity.class, new Intent(app, ChoiceSiteActivity.class));
        RecyclerView rv = a.findViewById(R.id.rv);
        // The test waits for the nearby list with 南昌站 first, so the drag starts from the located
        // centre.
        waitRows(rv, R.id.tv_name, "南昌站");
        // about 6 km east and 4 km north, near the wetland park
        View map = ((ViewGroup) a.findViewById(R.id.map_view)).getChildAt(0);
        // After the drag the map's centre changes, and the list reloads with the place nearest the
        // new centre first.
        drag(map, -88, 63);
        waitRows(rv, R.id.tv_name, "艾溪湖湿地公园");
    }

    @Test
    public void aKeywordWithoutPlacesShowsTheEmptyStateAndClearingItBringsBackThePlacesAround() {
        ChoiceSiteActivity a = open(ChoiceSiteActivity.class, new Intent(app, ChoiceSiteActivity.class));
        RecyclerView rv = a.findViewById(R.id.rv);
        MultiStateView state = a.findViewById(R.id.state_view);
        waitRows(rv, R.id.tv_name, "南昌站");
        type((EditText) a.findViewById(R.id.et_search), "火星基地");
        // Polls until the state view's child 10005 is showing; the next line checks that it
        // carries no_site.
        waitUntil(() -> state.getView(10005).isShown());
        assertEquals(a.getString(R.string.no_site), ((TextView) state.getView(10005)).getText().toString());

        // Clearing the keyword brings back the nearby list, with 南昌站 first again.
        type((EditText) a.findViewById(R.id.et_search), "");
        assertEquals("南昌站", waitRows(rv, R.id.tv_name, null).get(0));
    }

    @Test
    public void inAnIntercityFenceOnlyPlacesInsideAreReturned() throws Exception {
        StartFence fence = serverFence("南昌站片区");
        // as the intercity booking screen opens it for the start
        Intent intent = new Intent(app, ChoiceSiteActivity.class)
                .putExtra("location_city_name", "南昌市")
                .putExtra("type", ChoiceSiteActivity.START_FENCE_TYPE)
                .putExtra("sFence", fence)
                .putExtra("location_lat", LAT).putExtra("location_lng", LNG);
        // These extras are the ones an intercity start picker receives: the start fence, its type,
        // the city name and the located point.
        ChoiceSiteActivity a = open(ChoiceSiteActivity.class, intent);
        RecyclerView rv = a.findViewById(R.id.rv);
        waitRows(rv, R.id.tv_name, "南昌站");
        // Opening inside the fence shows no range dialog, and the city switch is hidden.
        assertNull(dialogMessage());
        assertFalse(a.findViewById(R.id.tv_city).isShown());

        type((EditText) a.findViewById(R.id.et_search), "南昌西站");
        waitRows(rv, R.id.tv_name, "南昌西站");
        // 南昌西站 lies outside the fence, so tapping it shows the range dialog and the screen stays
        // open; the positive button dismisses the dialog.
        tapRow(rv, R.id.tv_name, "南昌西站");
        assertEquals("当前位置已经超出了当前线路范围，请重新选择", dialogMessage());
        assertFalse(a.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        type((EditText) a.findViewById(R.id.et_search), "八一广场");
        waitRows(rv, R.id.tv_name, "八一广场");
        // A place inside is accepted: the result carries the same fence, by id, under "fence".
        tapRow(rv, R.id.tv_name, "八一广场");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        StartFence back = shadowOf(a).getResultIntent().getParcelableExtra("fence");
        assertEquals(fence.getId(), back.getId());
    }

    @Test
    public void draggingTheMapOutOfTheFenceSaysItIsOutOfRange() throws Exception {
        Intent intent = new Intent(app, ChoiceSiteActivity.class)
                .putExtra("location_city_name", "南昌市")
                .putExtra("type", ChoiceSiteActivity.START_FENCE_TYPE)
                .putExtra("sFence", serverFence("南昌站片区"));
        ChoiceSiteActivity a = open(ChoiceSiteActivity.class, intent);
        // Waiting for any row lets the first load finish before the drag.
        waitRows((RecyclerView) a.findViewById(R.id.rv), R.id.tv_name, null);
        assertNull(dialogMessage());
        // about 10 km west
        drag(((ViewGroup) a.findViewById(R.id.map_view)).getChildAt(0), 156, 0);
        waitUntil(() -> dialogMessage() != null);
        assertEquals("当前位置已经超出了当前线路范围，请重新选择", dialogMessage());
    }

    @Test
    public void aStartPickerHandedOnlyAnEndFenceListsAndReturnsThePlacesAround() throws Exception {
        // The EndFence is made by a JSON round trip of a StartFence, which relies on the two
        // classes sharing field names.
        EndFence end = new Gson().fromJson(new Gson().toJson(serverFence("九江站片区")), EndFence.class);
        Intent intent = new Intent(app, ChoiceSiteActivity.class)
                .putExtra("type", ChoiceSiteActivity.START_FENCE_TYPE).putExtra("eFence", end);
        // With only an end fence and a start type, the picker lists nearby places and returns one
        // without a range dialog.
        ChoiceSiteActivity a = open(ChoiceSiteActivity.class, intent);
        RecyclerView rv = a.findViewById(R.id.rv);
        waitRows(rv, R.id.tv_name, "南昌站");
        tapRow(rv, R.id.tv_name, "南昌站");
        assertNull(dialogMessage());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("南昌站", ((Site) shadowOf(a).getResultIntent().getParcelableExtra("this is site flag")).name);
    }

    // ---- job 2: change city; intercity start points ----

    @Test
    public void theCityListHasALetterIndexFiltersByNameOrPinyinAndMovesThePicker() {
        ChoiceSiteActivity choice = open(ChoiceSiteActivity.class, new Intent(app, ChoiceSiteActivity.class));
        // Tapping the city name opens CityNameActivity; nextStarted yields its intent, and the
        // city screen is built from it.
        choice.findViewById(R.id.tv_city).performClick();
        Intent cityIntent = nextStarted();
        assertEquals(CityNameActivity.class.getName(), cityIntent.getComponent().getClassName());

        CityNameActivity c = open(CityNameActivity.class, cityIntent);
        RecyclerView rv = c.findViewById(R.id.rv_city);
        waitUntil(() -> rv.getAdapter() != null);
        // Before any filtering, every entry of city_all is listed.
        assertEquals(c.getResources().getStringArray(R.array.city_all).length, rv.getAdapter().getItemCount());

        View index = c.findViewById(R.id.letter_index);
        TextView center = c.findViewById(R.id.txt_center);
        assertFalse(visibleInitials(rv).contains("J"));
        long t = SystemClock.uptimeMillis();
        // The index has 26 letter slots, A to Z, so 9.5/26 of its height is the middle of slot 9
        // (A being 0), which is J.
        float y = index.getHeight() * 9.5f / 26; // J
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Idling 100 ms lets the list scroll and the centre letter appear; lifting the finger
        // hides it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("J", center.getText().toString());
        assertTrue(center.isShown());
        assertTrue(visibleInitials(rv).contains("J"));
        index.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, y, 0));
        assertFalse(center.isShown());

        EditText search = c.findViewById(R.id.edit_search);
        // Filtering happens on setText with no idle: the pinyin "jiujiang" finds 九江市, and the
        // character 赣 finds 赣州市.
        search.setText("jiujiang");
        assertEquals(Arrays.asList("九江市"), rows(rv, R.id.item_city_name));
        search.setText("赣");
        assertEquals(Arrays.asList("赣州市"), rows(rv, R.id.item_city_name));
        tapRow(rv, R.id.item_city_name, "赣州市");
        assertEquals("赣州市", shadowOf(c).getResultIntent().getStringExtra(CityNameActivity.CITY_NAME));

        // back in the picker: the city is shown and the map moves there
        shadowOf(choice).receiveResult(cityIntent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertEquals("赣州市", ((TextView) choice.findViewById(R.id.tv_city)).getText().toString());
        waitUntil(() -> rows((RecyclerView) choice.findViewById(R.id.rv), R.id.tv_name).contains("赣州古城墙"));
    }

    @Test
    public void aSearchedCityListTitlesEachInitialOfTheCitiesFound() {
        CityNameActivity c = open(CityNameActivity.class, new Intent(app, CityNameActivity.class));
        RecyclerView rv = c.findViewById(R.id.rv_city);
        waitUntil(() -> rv.getAdapter() != null);
        ((EditText) c.findViewById(R.id.edit_search)).setText("南");
        // The filtered order is kept, and a band heads the first city of each initial: 济南市 for J,
        // 南京市 for N and 黔东南 for Q.
        assertEquals(Arrays.asList("济南市", "南京市", "南通市", "南昌市", "南阳市", "南宁市", "黔东南", "黔南州", "黔西南"),
                rows(rv, R.id.item_city_name));
        assertEquals(Arrays.asList("济南市", "南京市", "黔东南"), headedRows(rv, R.id.item_city_name));
    }

    @Test
    public void intercityStartPointsListFencesWithALineFirstAndOnlyThoseCanBeChosen() {
        // The "zhuanxianStart" choseType makes the picker start CityNameZxActivity right away,
        // with the located point.
        Intent intent = new Intent(app, ChoiceSiteActivity.class).putExtra("choseType", "zhuanxianStart")
                .putExtra("location_lat", LAT).putExtra("location_lng", LNG);
        ChoiceSiteActivity choice = open(ChoiceSiteActivity.class, intent);
        Intent zxIntent = nextStarted();
        assertEquals(CityNameZxActivity.class.getName(), zxIntent.getComponent().getClassName());

        CityNameZxActivity zx = open(CityNameZxActivity.class, zxIntent);
        RecyclerView rv = zx.findViewById(R.id.rv_city);
        waitUntil(() -> rv.getAdapter() != null);
        // Row 3, 上饶城区, shows the haveline marker and row 0 does not; tapping row 3 does not finish
        // the screen.
        assertEquals(Arrays.asList("南昌站片区", "红谷滩片区", "九江站片区", "上饶城区", "赣州站片区"), rows(rv, R.id.item_city_name));
        View noLine = rv.findViewHolderForAdapterPosition(3).itemView;
        assertTrue(noLine.findViewById(R.id.item_city_haveline).isShown());
        assertFalse(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_city_haveline).isShown());
        noLine.performClick();
        assertFalse(zx.isFinishing());

        ((EditText) zx.findViewById(R.id.edit_search)).setText("honggu");
        assertEquals(Arrays.asList("红谷滩片区"), rows(rv, R.id.item_city_name));
        // a recycled row of an area without a line neither answers nor keeps the other row's colour
        ((EditText) zx.findViewById(R.id.edit_search)).setText("shangrao");
        tapRow(rv, R.id.item_city_name, "上饶城区");
        assertFalse(zx.isFinishing());
        ((EditText) zx.findViewById(R.id.edit_search)).setText("");
        assertEquals("南昌站片区", rows(rv, R.id.item_city_name).get(0));
        assertEquals(zx.getColor(R.color.text_default), ((TextView) rv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_city_name)).getCurrentTextColor());
        tapRow(rv, R.id.item_city_name, "南昌站片区");
        Intent data = shadowOf(zx).getResultIntent();
        // The chosen area comes back by name under "city_name".
        assertEquals("南昌站片区", data.getStringExtra("city_name"));

        // the picker now draws that fence: a place around it but outside is refused
        shadowOf(choice).receiveResult(zxIntent, Activity.RESULT_OK, data);
        RecyclerView sites = choice.findViewById(R.id.rv);
        waitUntil(() -> rows(sites, R.id.tv_name).contains("百花洲"));
        tapRow(sites, R.id.tv_name, "百花洲");
        assertEquals("当前位置已经超出了当前线路范围，请重新选择", dialogMessage());
        tapRow(sites, R.id.tv_name, "八一广场");
        assertEquals(1L, ((StartFence) shadowOf(choice).getResultIntent().getParcelableExtra("fence")).getId());
    }

    @Test
    public void intercityEndPointsAreTheFencesReachedFromTheStartFence() {
        // The end picker forwards the start site's latitude as "mlat" and startFenceid as
        // "mFenceId" to the area list.
        Site start = new Site();
        start.latitude = LAT;
        start.longitude = LNG;
        Intent intent = new Intent(app, ChoiceSiteActivity.class).putExtra("choseType", "zhuanxianEnd")
                .putExtra("type", ChoiceSiteActivity.END_FENCE_TYPE)
                .putExtra("startSite", start).putExtra("startFenceid", 1L);
        open(ChoiceSiteActivity.class, intent);
        Intent zxIntent = nextStarted();
        assertEquals(LAT, zxIntent.getDoubleExtra("mlat", 0), 1e-9);
        assertEquals(1L, zxIntent.getLongExtra("mFenceId", 0));

        CityNameZxActivity zx = open(CityNameZxActivity.class, zxIntent);
        RecyclerView rv = zx.findViewById(R.id.rv_city);
        waitUntil(() -> rv.getAdapter() != null);
        List<String> fences = rows(rv, R.id.item_city_name);
        // The first two rows are 九江站片区 and 赣州站片区, the start area 南昌站片区 is left out, and 红谷滩片区
        // shows the haveline marker.
        assertEquals(Arrays.asList("九江站片区", "赣州站片区"), fences.subList(0, 2));
        assertFalse(fences.contains("南昌站片区"));
        assertTrue(rv.findViewHolderForAdapterPosition(fences.indexOf("红谷滩片区")).itemView
                .findViewById(R.id.item_city_haveline).isShown());
    }

    @Test
    public void intercityAreasFoundBySearchAreTitledByTheirOwnCities() {
        // Opened directly with only a location; each area found for "站" belongs to a different
        // city, so each row gets its own band.
        Intent intent = new Intent(app, CityNameZxActivity.class).putExtra("mlat", LAT).putExtra("mlng", LNG);
        CityNameZxActivity zx = open(CityNameZxActivity.class, intent);
        RecyclerView rv = zx.findViewById(R.id.rv_city);
        waitUntil(() -> rv.getAdapter() != null);
        ((EditText) zx.findViewById(R.id.edit_search)).setText("站");
        List<String> found = Arrays.asList("南昌站片区", "九江站片区", "赣州站片区");
        assertEquals(found, rows(rv, R.id.item_city_name));
        assertEquals(found, headedRows(rv, R.id.item_city_name));
    }

    @Test
    public void aCityWhoseAreasTheLinesPartIsTitledAgainWhereItsAreasResume() {
        // from 九江站片区, seen from 上饶: of 南昌's areas only 南昌站片区 has a line, so 上饶城区 comes between them
        Intent intent = new Intent(app, CityNameZxActivity.class).putExtra("mlat", 28.4546).putExtra("mlng", 117.9434)
                .putExtra("mFenceId", 3L);
        CityNameZxActivity zx = open(CityNameZxActivity.class, intent);
        RecyclerView rv = zx.findViewById(R.id.rv_city);
        waitUntil(() -> rv.getAdapter() != null);
        List<String> areas = Arrays.asList("南昌站片区", "上饶城区", "红谷滩片区", "赣州站片区");
        // The bands follow runs of rows, so 红谷滩片区 is headed again after 上饶城区 splits 南昌's areas,
        // and all four rows are headed.
        assertEquals(areas, rows(rv, R.id.item_city_name));
        assertEquals(areas, headedRows(rv, R.id.item_city_name));
    }

    // ---- job 3: usual addresses ----

    @Test
    public void usualAddressesAreAddedThroughTheSearchListedChosenAndDeleted() throws Exception {
        // Usual addresses belong to the logged-in member, and a new member starts with the empty
        // state.
        login("13800000001");
        UsualSiteActivity usual = open(UsualSiteActivity.class, new Intent(app, UsualSiteActivity.class));
        MultiStateView state = usual.findViewById(R.id.state_view);
        waitUntil(() -> state.getView(10005).isShown());

        // btn_add opens AddAddressActivity; choosing a search result saves it and finishes that
        // screen.
        usual.findViewById(R.id.btn_add).performClick();
        Intent addIntent = nextStarted();
        AddAddressActivity add = open(AddAddressActivity.class, addIntent);
        RecyclerView found = add.findViewById(R.id.rv);
        type((EditText) add.findViewById(R.id.edit_address), "滕王阁");
        waitRows(found, R.id.tv_name, "滕王阁");
        tapRow(found, R.id.tv_name, "滕王阁");
        waitUntil(add::isFinishing);

        // Even a cancelled result makes the usual list reload, and it now shows 滕王阁 with its
        // address.
        shadowOf(usual).receiveResult(addIntent, Activity.RESULT_CANCELED, null);
        RecyclerView rv = usual.findViewById(R.id.rv);
        assertEquals("仿古街58号", waitRows(rv, R.id.tv_add, null).get(0));
        assertEquals(Arrays.asList("滕王阁"), rows(rv, R.id.tv_name));

        // Deleting the only address brings back the empty state.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imv_delete).performClick();
        waitUntil(() -> state.getView(10005).isShown());

        // add it again and choose it
        add = open(AddAddressActivity.class, addIntent);
        type((EditText) add.findViewById(R.id.edit_address), "滕王阁");
        RecyclerView again = add.findViewById(R.id.rv);
        waitRows(again, R.id.tv_name, "滕王阁");
        tapRow(again, R.id.tv_name, "滕王阁");
        waitUntil(add::isFinishing);
        shadowOf(usual).receiveResult(addIntent, Activity.RESULT_CANCELED, null);
        waitRows(rv, R.id.tv_name, "滕王阁");
        // Tapping a usual address returns it as a Site with its name, address and latitude.
        tapRow(rv, R.id.tv_name, "滕王阁");
        Site site = shadowOf(usual).getResultIntent().getParcelableExtra("this is site flag");
        assertEquals("滕王阁", site.name);
        assertEquals("仿古街58号", site.address);
        assertEquals(28.68814, site.latitude, 1e-6);
    }

    @Test
    public void aSaveTheServerRefusesKeepsTheAddScreenOpenWithItsMessage() {
        // No member is logged in here; the server's refusal message is shown as a toast and the
        // add screen does not finish.
        AddAddressActivity add = open(AddAddressActivity.class, new Intent(app, AddAddressActivity.class));
        RecyclerView found = add.findViewById(R.id.rv);
        type((EditText) add.findViewById(R.id.edit_address), "绳金塔");
        waitRows(found, R.id.tv_name, "绳金塔");
        tapRow(found, R.id.tv_name, "绳金塔");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("会员不存在", toast());
        assertFalse(add.isFinishing());
    }
}
