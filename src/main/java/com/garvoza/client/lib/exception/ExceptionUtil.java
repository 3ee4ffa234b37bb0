package com.garvoza.client.lib.exception;

import android.content.Context;
import android.text.TextUtils;

import com.garvoza.client.lib.R;
import com.garvoza.client.lib.app.App;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns a Throwable into the text shown to the user.
 */
public class ExceptionUtil {

    /**
     * Server errors give the server's message; network errors and all others (parse errors) give
     * a fixed text.
     */
    public static String message(Throwable e) {
        Context context = App.getContext();
        if (e instanceof ApiException && !TextUtils.isEmpty(((ApiException) e).message)) {
            return ((ApiException) e).message;
        }
        if (context == null) {
            return String.valueOf(e);
        }
        if (e instanceof IOException || e instanceof HttpException) {
            return context.getString(R.string.base_net_error);
        }
        // Parse errors and anything else.
        return context.getString(R.string.base_data_error);
    }

    /**
     * The server code of an ApiException, -1 for any other error.
     */
    public static int getCode(Throwable e) {
        if (e instanceof ApiException) {
            return ((ApiException) e).code;
        }
        return -1;
    }
}
