/*
 * Opens FeeDetailActivity with a Budget and the title and count extras the intercity booking
 * screens send, and checks each shown value. Amounts show with two decimals, a trip time over an
 * hour shows in hours and minutes, and the count row hides without a count. When there is no
 * budget the screen finishes during setup.
 */
package com.garvoza.client.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvoza.client.AppTestCase;
import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.FeeDetailActivity;
import com.garvoza.client.base.entry.Budget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FeeDetailTest extends AppTestCase {

    /**
     * The parts add up to the total: start 10 + mileage 71 + time 45.5 = 126.5.
     */
    private static Budget budget(int travelTime) {
        Budget b = new Budget();
        b.money = 126.5;
        b.startPrice = 10;
        b.mileage = 35.5;
        b.mileagePrice = 71;
        // travelTime is in minutes: 135 shows as 2小时15分钟 (2 × 60 + 15) and 45 as 45分钟.
        b.travelTime = travelTime;
        b.travelTimePrice = 45.5;
        b.pay_detail = "起步价含3公里";
        return b;
    }

    /** The intent the intercity booking screens build. */
    private static FeeDetailActivity open(Budget budget, String title, String num) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeeDetailActivity.class);
        intent.putExtra("budget", budget);
        intent.putExtra("budget_title", title);
        intent.putExtra("budget_num", num);
        return Robolectric.buildActivity(FeeDetailActivity.class, intent).setup().get();
    }

    private static String text(FeeDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBudgetsItemsAndTheCountRow() {
        FeeDetailActivity a = open(budget(135), "乘车人数", "2人");
        // The total has no unit, while each item is shown with 元.
        assertEquals("126.50", text(a, R.id.total));
        assertEquals("10.00元", text(a, R.id.start_fee));
        assertEquals("预估里程(35.50公里)", text(a, R.id.mileage_text));
        assertEquals("71.00元", text(a, R.id.mileage_fee));
        assertEquals("预估时长(2小时15分钟)", text(a, R.id.time_text));
        assertEquals("45.50元", text(a, R.id.time_fee));
        assertEquals("起步价含3公里", text(a, R.id.fee_explain));
        assertEquals(View.VISIBLE, a.findViewById(R.id.other_view1).getVisibility());
        assertEquals("乘车人数", text(a, R.id.tv_title));
        assertEquals("2人", text(a, R.id.tv_num));

        a.findViewById(R.id.exit).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void shortTripsInMinutesNoCountRowWithoutANumberAndNoBudgetCloses() {
        FeeDetailActivity a = open(budget(45), "乘车人数", null);
        assertEquals("预估时长(45分钟)", text(a, R.id.time_text));
        // A null count hides the whole count row, not just its number.
        assertEquals(View.GONE, a.findViewById(R.id.other_view1).getVisibility());

        // A null budget extra makes the activity finish during setup.
        assertTrue(open(null, "乘车人数", "2人").isFinishing());
    }
}
