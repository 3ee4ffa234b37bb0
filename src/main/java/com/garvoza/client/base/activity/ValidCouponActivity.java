/*
 * Parses the coupon list from the JSON in coupon_list and marks the entry at coupon_index as
 * selected. It then hands the list, company_id and line_id to ValidCouponAdapter. A coupon click
 * returns its adapter position under coupon_index with RESULT_OK; the navigation arrow goes back
 * without a result.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvoza.client.base.R;
import com.garvoza.client.base.adapter.ValidCouponAdapter;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.ValidCoupon;

import java.util.List;

/**
 * 选择本单可用的优惠券: in coupon_index, coupon_list (JSON), company_id, line_id; out coupon_index.
 */
public class ValidCouponActivity extends GeneralActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_valid_coupon;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar, getString(R.string.choice_coupon));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        // A missing index defaults to 0, so the first coupon is preselected.
        int index = intent.getIntExtra("coupon_index", 0);
        List<ValidCoupon> coupons = new Gson().fromJson(intent.getStringExtra("coupon_list"),
                new TypeToken<List<ValidCoupon>>() {
                }.getType());
        // An out-of-range index selects nothing, e.g. index 3 with two coupons, or -1. A missing
        // coupon_list parses to null and is skipped too.
        if (coupons != null && index >= 0 && index < coupons.size()) {
            coupons.get(index).selected = true;
        }
        ValidCouponAdapter adapter = new ValidCouponAdapter(coupons, intent.getIntExtra("company_id", 0),
                intent.getLongExtra("line_id", 0));
        adapter.setCouponClickListener(new ValidCouponAdapter.CouponClickListener() {
            @Override
            public void onCouponClick(int pos) {
                Intent data = new Intent();
                // The returned value is the adapter position, not a coupon id.
                data.putExtra("coupon_index", pos);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.coupon_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
