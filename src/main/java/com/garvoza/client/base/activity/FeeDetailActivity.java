/*
 * Shows a fare breakdown for the Budget passed in the intent: total, start fee, estimated mileage
 * and its fee, estimated time and its fee, and an explanation text. An optional title and number
 * row is shown only when both extras are present. Without a budget the screen closes immediately.
 */
package com.garvoza.client.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.lib.utils.CommonUtil;

public class FeeDetailActivity extends GeneralActivity {

    /**
     * Intent extra keys: BUDGET holds a Parcelable Budget, and the other two are strings for the
     * optional row.
     */
    public static final String BUDGET = "budget";

    public static final String BUDGET_TITLE = "budget_title";
    public static final String BUDGET_NUM = "budget_num";
    @BindView(R2.id.total)
    TextView tvTotal;

    @BindView(R2.id.start_fee)
    TextView tvStartFee;

    @BindView(R2.id.mileage_text)
    TextView mileageText;

    @BindView(R2.id.mileage_fee)
    TextView tvMileageFee;

    @BindView(R2.id.time_text)
    TextView timeText;

    @BindView(R2.id.time_fee)
    TextView tvTimeFee;

    @BindView(R2.id.fee_explain)
    TextView tvFeeExplain;

    @BindView(R2.id.other_view1)
    View otherView1;

    @BindView(R2.id.tv_title)
    TextView tvTitle;

    @BindView(R2.id.tv_num)
    TextView tvNum;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Budget budget = getIntent().getParcelableExtra(BUDGET);

        String title = getIntent().getStringExtra(BUDGET_TITLE);
        String num = getIntent().getStringExtra(BUDGET_NUM);
        // Both title and number must be non-empty; otherwise otherView1 keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(num)) {
            otherView1.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            tvNum.setText(num);
        }

        if (budget != null) {
            // Each amount goes through CommonUtil.d2s with the pattern "0.00". The total has no
            // currency suffix, while the individual fees get the yuan string appended.
            tvTotal.setText(CommonUtil.d2s(budget.money, "0.00"));
            tvStartFee.setText(CommonUtil.d2s(budget.startPrice, "0.00") + getString(R.string.yuan));
            mileageText.setText(getString(R.string.estimate_mileage) + "(" + CommonUtil.d2s(budget.mileage, "0.00") + getString(R.string.mileage) + ")");
            tvMileageFee.setText(CommonUtil.d2s(budget.mileagePrice, "0.00") + getString(R.string.yuan));

            StringBuilder builder = new StringBuilder();
            builder.append(getString(R.string.estimate_time));
            builder.append("(");
            // travelTime is treated as minutes: under 60 it shows minutes only, otherwise hours
            // and the remainder. Example: 135 gives 2, the hour label, 15 and the minute label.
            if (budget.travelTime < 60) {
                builder.append(budget.travelTime).append(getString(R.string.minute));
            } else {
                builder.append(budget.travelTime / 60).append(getString(R.string.hour)).append(budget.travelTime % 60).append(getString(R.string.minute));
            }
            builder.append(")");
            timeText.setText(builder.toString());
            tvTimeFee.setText(CommonUtil.d2s(budget.travelTimePrice, "0.00") + getString(R.string.yuan));
            tvFeeExplain.setText(budget.pay_detail);
        } else {
            // A missing budget ends the screen, though the title row above may already have been
            // filled.
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fee_detail;
    }

    @OnClick(R2.id.exit)
    void exit() {
        finish();
    }
}
