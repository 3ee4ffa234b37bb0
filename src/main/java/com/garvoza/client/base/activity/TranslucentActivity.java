package com.garvoza.client.base.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 透明页: started from a notification only to bring the app to the front, then closes at once.
 */
public class TranslucentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        overridePendingTransition(0, 0);
    }
}
