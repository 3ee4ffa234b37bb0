/*
 * Each test logs in and opens the personal data screen through openPersonalData. It then acts on a
 * child screen and checks both the member record kept by the replacement server (serverMember) and
 * the summary after backOnSummary brings it back. The summary's controller is kept in a field
 * between these two helpers, so openPersonalData must run before each backOnSummary. The tests
 * cover saving name and gender, plate and contact, refusing empty inputs, cropping and uploading a
 * picked photo, choosing a usual place by search, and deregistering.
 */
package com.garvoza.client.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garvoza.client.base.login.Login3Activity;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.personal.activity.ContactActivity;
import com.garvoza.client.personal.activity.DestinationActivity;
import com.garvoza.client.personal.activity.LicenseNumActivity;
import com.garvoza.client.personal.activity.NameActivity;
import com.garvoza.client.personal.activity.PersonalCenterActivity;
import com.garvoza.client.personal.activity.ThePersonalDataActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import me.iwf.photopicker.PhotoPickerActivity;

/** Job 2: the personal data screen and the screens it opens; each change shows on the summary. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalDataTest extends PersonalTestCase {

    /**
     * Controller of the summary built by the latest openPersonalData call. backOnSummary drives
     * this same instance, and each new openPersonalData replaces it.
     */
    private ActivityController<PersonalCenterActivity> summary;

    /** The summary, then its head tapped: the personal data screen with the member read. */
    private ThePersonalDataActivity openPersonalData() {
        // Waits for the phone number so the member has been read before the head is tapped.
        summary = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        waitUntil(() -> !text(summary.get(), R.id.personal_number).isEmpty());
        summary.get().findViewById(R.id.personal_head).performClick();
        return open(ThePersonalDataActivity.class);
    }

    /** Back on the summary after the changed screens closed. */
    private PersonalCenterActivity backOnSummary(Activity data) {
        // The data screen must already be finishing, because the summary is only brought back
        // after the screens over it have closed.
        assertTrue(data.isFinishing());
        // Runs the summary through pause, stop, restart, start and resume, the steps of being
        // returned to.
        return summary.pause().stop().restart().start().resume().get();
    }

    @Test
    public void nameGenderPlateAndContactAreSavedAndShowOnTheSummaryAndTheData() {
        login();
        ThePersonalDataActivity data = openPersonalData();
        data.findViewById(R.id.pd_tv1).performClick();
        // pd_tv1 opens the name screen, where a woman is checked as the gender.
        NameActivity name = open(NameActivity.class);
        type(name, R.id.et_name, "李雷");
        ((RadioGroup) name.findViewById(R.id.rg_gender)).check(R.id.rb_woman);
        menu(name, R.id.ensure);
        waitForToast(name.getString(R.string.p_update_succeed));
        assertTrue(name.isFinishing());
        PersonalCenterActivity pc = backOnSummary(data);
        // The summary's name line here is the name, two spaces and the gender, with no sign-member
        // suffix.
        waitUntil(() -> text(pc, R.id.personal_name).equals("李雷  女士"));

        data = openPersonalData();
        data.findViewById(R.id.pd_tv2).performClick();
        LicenseNumActivity plate = open(LicenseNumActivity.class);
        type(plate, R.id.et_license, "赣A12345");
        menu(plate, R.id.ensure);
        waitUntil(plate::isFinishing);
        // The plate and contact are each checked on the server only once, after all three screens
        // have closed.
        backOnSummary(data);

        data = openPersonalData();
        data.findViewById(R.id.pd_tv3).performClick();
        ContactActivity contact = open(ContactActivity.class);
        type(contact, R.id.et_contact_name, "韩梅梅");
        type(contact, R.id.et_contact_phone, "13800002222");
        menu(contact, R.id.ensure);
        waitUntil(contact::isFinishing);
        backOnSummary(data);

        JsonObject m = serverMember();
        assertEquals("赣A12345", m.get("memberCarId").getAsString());
        assertEquals("韩梅梅", m.get("memberEcn").getAsString());
        ThePersonalDataActivity again = openPersonalData();
        // The data screen shows the contact as "(name)phone" once the member is read again.
        waitUntil(() -> text(again, R.id.pd_contacts).equals("(韩梅梅)13800002222"));
        assertEquals("李雷  女士", text(again, R.id.pd_name));
        assertEquals("赣A12345", text(again, R.id.pd_car_number));
    }

    @Test
    public void emptyFieldsGiveTheCodesMessagesAndSendNothing() {
        login();
        ThePersonalDataActivity data = openPersonalData();
        data.findViewById(R.id.pd_tv1).performClick();
        NameActivity name = open(NameActivity.class);
        menu(name, R.id.ensure);
        // The name screen uses a literal message, while the plate and contact screens use
        // p_input_empty.
        assertEquals("昵称不能为空", toast());

        // Each child screen is opened from the data screen, which stays open beneath it while the
        // empty fields are refused.
        data.findViewById(R.id.pd_tv2).performClick();
        LicenseNumActivity plate = open(LicenseNumActivity.class);
        menu(plate, R.id.ensure);
        assertEquals(plate.getString(R.string.p_input_empty), toast());

        data.findViewById(R.id.pd_tv3).performClick();
        ContactActivity contact = open(ContactActivity.class);
        type(contact, R.id.et_contact_name, "韩梅梅");
        menu(contact, R.id.ensure);
        // A contact name with no phone still counts as empty.
        assertEquals(contact.getString(R.string.p_input_empty), toast());

        // Idles one second of looper time before checking that all three server fields are still
        // empty strings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JsonObject m = serverMember();
        assertEquals("", m.get("memberName").getAsString());
        assertEquals("", m.get("memberCarId").getAsString());
        assertEquals("", m.get("memberEcn").getAsString());
    }

    @Test
    public void aPickedPhotoIsCroppedUploadedAndShown() throws Exception {
        login();
        // An 80×40 red PNG is written to the public Pictures folder for the photo picker to find.
        // The storage and camera permissions are granted before the picker opens.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Bitmap wide = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        try (FileOutputStream os = new FileOutputStream(new File(pictures, "me.png"))) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        ThePersonalDataActivity data = openPersonalData();
        data.findViewById(R.id.imv_head).performClick();
        Intent pick = nextStarted();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Clicks the first item in the picker's list. The picker must then finish with the cropped
        // file's path under "CAMEAR_PATH".
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        File cropped = new File(result.getStringExtra("CAMEAR_PATH"));
        Bitmap square;
        try (InputStream in = new java.io.FileInputStream(cropped)) {
            square = BitmapFactory.decodeStream(in);
        }
        // The 80×40 picture must come back as a 40×40 square, with its side equal to the shorter
        // side.
        assertEquals(40, square.getWidth());
        assertEquals(40, square.getHeight());

        // Handing the picker's result to the data screen is what uploads the file. The served head
        // must then match the cropped file byte for byte.
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, result);
        waitUntil(() -> !serverMember().get("memberHead").getAsString().isEmpty());
        try (InputStream in = new URL(serverMember().get("memberHead").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), readAll(in));
        }
        // The data screen is finished first, because backOnSummary requires it to be finishing.
        // The summary must then store the server's head address as user_photo.
        data.finish();
        backOnSummary(data);
        waitUntil(() -> serverMember().get("memberHead").getAsString()
                .equals(App.getMyPreferences().getString("user_photo", null)));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Copies 4096-byte chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(b)) > 0; ) bo.write(b, 0, n);
        return bo.toByteArray();
    }

    @Test
    public void aPlaceSearchedInTheCityBecomesTheUsualPlace() {
        login();
        // A stored location and city let the place screen fill in the current place name, which
        // must be "南昌站".
        App.getMyPreferences().edit().putFloat("lat", 28.668417f).putFloat("lng", 115.92468f)
                .putString("city", "南昌市").apply();
        ThePersonalDataActivity data = openPersonalData();
        data.findViewById(R.id.pd_tv4).performClick();
        DestinationActivity des = open(DestinationActivity.class);
        waitUntil(() -> !text(des, R.id.des_current_name).isEmpty());
        assertEquals("南昌站", text(des, R.id.des_current_name));

        type(des, R.id.des_search, "机场");
        // Idles 700 ms of looper time after typing, then waits for search results to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        RecyclerView sites = des.findViewById(R.id.des_sites);
        waitUntil(() -> sites.getAdapter().getItemCount() > 0);
        // The RecyclerView is measured and laid out at 320×400 so that it creates child views for
        // its first result to be clicked.
        sites.measure(0, 0);
        sites.layout(0, 0, 320, 400);
        sites.getChildAt(0).performClick();
        waitForToast(des.getString(R.string.p_update_succeed));
        assertTrue(des.isFinishing());
        // Clicking the first result, "机场大道", stores it as the member's usual place and closes the
        // screen with a success toast.
        assertEquals("机场大道", serverMember().get("memberUsual").getAsString());
        backOnSummary(data);
    }

    @Test
    public void deregisteringDeletesTheMemberAndLogsOut() {
        login();
        ThePersonalDataActivity data = openPersonalData();
        data.findViewById(R.id.btn_login_off).performClick();
        // Confirming the deregistration dialog must show the farewell toast, start the login
        // screen, and remove the member from the server, so serverMember returns null.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("用户已注销,感谢您的使用！");
        assertEquals(Login3Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(serverMember());
    }
}
