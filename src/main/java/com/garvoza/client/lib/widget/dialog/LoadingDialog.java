/*
 * A loading dialog whose whole layout is built in code in onCreate: a rounded, semi-transparent
 * black panel with a ProgressBar and, when a message was given, white text below it. The message
 * is fixed when the dialog is constructed and the class has no setter, so different text needs a
 * new dialog.
 */
package com.garvoza.client.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框: a spinner with an optional text below it, built in code.
 */
public class LoadingDialog extends Dialog {

    private final String message;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp of padding and an 8 dp corner radius to pixels with the screen density.
        float density = getContext().getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // An alpha of 0xCC is 204 of 255, so the black is 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        layout.addView(new ProgressBar(getContext()));
        // A null or empty message shows the spinner alone.
        if (!TextUtils.isEmpty(message)) {
            TextView textView = new TextView(getContext());
            textView.setText(message);
            textView.setTextColor(Color.WHITE);
            // Half the panel padding above the text separates it from the spinner.
            textView.setPadding(0, padding / 2, 0, 0);
            layout.addView(textView);
        }
        setContentView(layout);
        if (getWindow() != null) {
            // A transparent window background hides the default dialog frame, so only the rounded
            // panel shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
