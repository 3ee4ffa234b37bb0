/*
 * Edits a free-text order memo: the "memo_text" extra prefills the field, and the confirm button
 * returns the trimmed text under the same key with RESULT_OK.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.garvoza.client.base.R;
import com.garvoza.client.base.base.GeneralActivity;

/**
 * 订单备注: memo_text in and out.
 */
public class MemoActivity extends GeneralActivity {

    private EditText etMemo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_memo;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar, getString(R.string.memo_title));
        // The navigation arrow goes through onBackPressed, which leaves the result unset, so the
        // caller sees RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        etMemo = findViewById(R.id.et_memo);
        String memo = getIntent().getStringExtra("memo_text");
        if (memo != null) {
            etMemo.setText(memo);
            // Puts the cursor after the prefilled text.
            etMemo.setSelection(memo.length());
        }
        findViewById(R.id.memo_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Leading and trailing spaces are dropped, e.g. "  no smoking " comes back as "no
                // smoking"; an all-space memo comes back empty.
                data.putExtra("memo_text", etMemo.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
