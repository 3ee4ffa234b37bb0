/*
 * Builds one AlertDialog from the values gathered by the nested Builder. Builder setters only
 * store a title, a message and two button texts with their listeners. create() hands the builder
 * to the private constructor, which copies each non-null part onto an AlertDialog.Builder and
 * creates the dialog once. Each button listener is wrapped so callers implement a no-argument
 * callback or pass null. setCancelable, show and getDialog all act on that single dialog.
 */
package com.garvoza.client.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * 提示对话框: an AlertDialog with a title, a message and up to two buttons. A button runs its
 * listener and then the dialog closes.
 */
public class MsgDialog {

    /**
     * Created once in the constructor, and every MsgDialog method works on this same instance.
     */
    private final AlertDialog dialog;

    private MsgDialog(Builder builder) {
        AlertDialog.Builder b = new AlertDialog.Builder(builder.context);
        // A null field means its setter was never called, so that part is left out. For example, a
        // builder with only setPositiveButton gives a dialog with one button and no title.
        if (builder.title != null) b.setTitle(builder.title);
        if (builder.message != null) b.setMessage(builder.message);
        if (builder.positiveText != null) {
            // The button appears whenever its text is set, even with a null listener. In that case
            // wrap gives a click that does nothing, and the AlertDialog still closes.
            b.setPositiveButton(builder.positiveText, wrap(builder.positiveListener));
        }
        if (builder.negativeText != null) {
            b.setNegativeButton(builder.negativeText, wrap(builder.negativeListener));
        }
        dialog = b.create();
    }

    /**
     * Adapts the no-argument listener to the platform signature and drops the dialog and
     * which-button arguments. A null listener yields an adapter that does nothing.
     */
    private static DialogInterface.OnClickListener wrap(final OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (listener != null) listener.onClick();
            }
        };
    }

    /**
     * Returns this so it can chain after create(), as in create().setCancelable(false).show().
     */
    public MsgDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * The inner AlertDialog; its message view is android.R.id.message once shown.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public interface OnClickListener {
        void onClick();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int resId) {
            this.title = context.getText(resId);
            return this;
        }

        /**
         * getText keeps the styling (e.g. links) of the resource.
         */
        public Builder setMessage(int resId) {
            this.message = context.getText(resId);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Uses getString, so any styling in the button's string resource is dropped, unlike
         * setMessage(int).
         */
        public Builder setPositiveButton(int resId, OnClickListener listener) {
            return setPositiveButton(context.getString(resId), listener);
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, OnClickListener listener) {
            return setNegativeButton(context.getString(resId), listener);
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call builds a new AlertDialog from the current fields, so one builder can make
         * several separate dialogs.
         */
        public MsgDialog create() {
            return new MsgDialog(this);
        }
    }
}
