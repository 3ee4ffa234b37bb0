/*
 * Picks a contact's phone number in two steps: getContacts starts the system picker on the
 * phone-number table under a request code, and handleResult reads the returned URI from
 * onActivityResult. The caller must match the request code itself, since handleResult checks only
 * the result code and the intent. The query asks for number and display name and keeps the first
 * row only.
 */
package com.garvoza.client.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * 从通讯录选择联系人
 */
public class PhoneHelper {

    public static class UserPhone {
        public String phoneNo;
        public String name;
    }

    /**
     * Opens the contacts picker on phone numbers; the pick comes back to onActivityResult.
     */
    public static void getContacts(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads number and name of the picked contact; null when cancelled or not readable.
     */
    public static UserPhone handleResult(Context context, int resultCode, Intent data) {
        // A cancelled pick or an intent without a URI ends here with null.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            UserPhone userPhone = new UserPhone();
            // 去掉号码中的空格和横线
            String number = cursor.getString(0);
            // e.g. "123 4567-89" becomes "123456789"; a null number stays null.
            userPhone.phoneNo = number == null ? null : number.replaceAll("[\\s-]", "");
            userPhone.name = cursor.getString(1);
            return userPhone;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The cursor is closed on every path, including the empty-result return and caught
            // exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
