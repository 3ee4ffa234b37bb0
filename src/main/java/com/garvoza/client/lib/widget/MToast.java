/*
 * Shows short toasts through one static Toast whose custom layout is inflated once with the
 * application context. Each call rewrites the message TextView and shows the toast again. A null
 * context or null text is ignored, and the resource-id overload resolves the string first.
 */
package com.garvoza.client.lib.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvoza.client.lib.R;

public class MToast {

    private static Toast toast;

    public static void showToast(Context context, String content) {
        if (context == null || content == null) {
            return;
        }
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
            View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.base_toast, null);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        View view = toast.getView();
        if (view != null) {
            TextView tv = view.findViewById(R.id.toast_message);
            tv.setText(content);
            toast.show();
        }
    }

    public static void showToast(Context context, int stringResId) {
        if (context != null) {
            showToast(context, context.getString(stringResId));
        }
    }
}
