/*
 * Drives the wallet screens of the personal centre under Robolectric and checks each against the
 * server state read back through post() and server(). Each test logs in, then opens its screen by
 * tapping a row of the personal centre through fromCentre. The recharge test checks amount and
 * channel validation and shows that both the UnionPay and WeChat paths leave unpaid recharge
 * records. The ledger test credits a top-up and debits a balance payment, then reads the wallet
 * list. The coupon test edits the server's coupon map, reads the coupon list, and binds a card
 * through BindCouponActivity.
 */
package com.garvoza.client.personalmore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.activity.AccountActivity;
import com.garvoza.client.personal.activity.BindCouponActivity;
import com.garvoza.client.personal.activity.CouponsActivity;
import com.garvoza.client.personal.activity.RechargeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

/** Jobs 3, 4 and 5: recharge, coupons and binding, wallet records. */
public class WalletTest extends PersonalMoreTestCase {

    @Test
    public void rechargeChecksTheAmountAndTheChannelAndEachChannelEndsUnpaid() {
        // The member must exist and be logged in before fromCentre runs, because fromCentre waits
        // until the centre shows PHONE.
        login();
        // The channel flags are written before the screen is built, so the visibility checks just
        // below see them: aliPay false hides rb_alipay and unionPay true shows rb_unionpay.
        App.getMyPreferences().edit().putBoolean("aliPay", false).putBoolean("wxPay", true).putBoolean("unionPay", true).apply();
        RechargeActivity rc = fromCentre(R.id.p_recharge, RechargeActivity.class);
        assertEquals(rc.getString(R.string.p_recharge_account) + "：" + PHONE, text(rc, R.id.recharge_account));
        assertEquals(View.GONE, rc.findViewById(R.id.rb_alipay).getVisibility());
        assertEquals(View.VISIBLE, rc.findViewById(R.id.rb_unionpay).getVisibility());

        // With nothing typed, confirming gives the p_min_money2 toast, and a typed 99 gives the
        // same toast.
        click(rc.findViewById(R.id.recharge_ensure));
        assertEquals(rc.getString(R.string.p_min_money2), toast());
        type(rc, R.id.rc_et_money, "99");
        click(rc.findViewById(R.id.recharge_ensure));
        assertEquals(rc.getString(R.string.p_min_money2), toast());
        // an amount typed and then deleted pays nothing
        type(rc, R.id.rc_et_money, "1000");
        // Emptying the box after typing 1000 must be refused again, which shows the amount is read
        // from the current text and not kept from an earlier edit.
        type(rc, R.id.rc_et_money, "");
        click(rc.findViewById(R.id.recharge_ensure));
        assertEquals(rc.getString(R.string.p_min_money2), toast());

        // The rb_lv2 preset supplies the amount; the dialogs below quote it as 300.00元, so this
        // preset is 300.
        click(rc.findViewById(R.id.rb_lv2));
        // An amount with no channel chosen is refused with the "选择支付方式" toast.
        click(rc.findViewById(R.id.recharge_ensure));
        assertEquals("选择支付方式", toast());

        // UnionPay: the plugin answers, unpaid
        click(rc.findViewById(R.id.rb_unionpay));
        click(rc.findViewById(R.id.recharge_ensure));
        // The confirm dialog's text is p_use_unionpay, then the amount with two decimals, then
        // "元?".
        assertEquals(rc.getString(R.string.p_use_unionpay) + "300.00元?", message());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the UnionPay plugin; the "tn" extra of its intent is later
        // matched against the server's trade number.
        Intent pay = nextStarted();
        assertEquals(com.unionpay.uppay.PayActivity.class.getName(), pay.getComponent().getClassName());
        // The plugin is built from that intent, and its result code and intent are fed back into
        // rc as an activity result; rc then toasts base_cancel_pay because the payment stays
        // unpaid.
        Activity plugin = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, pay).setup().get();
        shadowOf(rc).receiveResult(pay, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        assertEquals(rc.getString(R.string.base_cancel_pay), toast());

        // WeChat: the prepay is made and handed to WeChat's SDK (no client here)
        click(rc.findViewById(R.id.rb_wechat));
        click(rc.findViewById(R.id.recharge_ensure));
        assertEquals(rc.getString(R.string.p_use_wechat) + "300.00元?", message());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The WeChat prepay request runs asynchronously, so this polls until the server holds two
        // recharge records for the phone, the UnionPay one and the WeChat one.
        waitUntil(() -> post("stub/recharges", "phone", PHONE).getAsJsonArray("data").size() == 2);
        JsonArray topUps = post("stub/recharges", "phone", PHONE).getAsJsonArray("data");
        // Records come back in creation order: index 0 is the UnionPay recharge whose tradeNo went
        // to the plugin, and index 1 is the "wx" recharge.
        assertEquals(pay.getStringExtra("tn"), topUps.get(0).getAsJsonObject().get("tradeNo").getAsString());
        assertEquals("wx", topUps.get(1).getAsJsonObject().get("channel").getAsString());
        // Neither record is paid, so the balance is still 0.0.
        for (int i = 0; i < 2; i++) assertEquals(false, topUps.get(i).getAsJsonObject().get("paid").getAsBoolean());
        assertEquals(0.0, serverMember().get("memberBalance").getAsDouble(), 0);
    }

    @Test
    public void walletRecordsShowTopUpsAndBalancePaymentsNewestFirst() {
        JsonObject m = login();
        // The UnionPay prepay for 200 returns the trade number in "data".
        String tn = post("member/api/rest/v3/pay/unionpay/prepay", "phone", PHONE, "money", "200", "deviceType", "android")
                .get("data").getAsString();
        // Marking the recharge paid credits 200; payFromBalance then takes 35.5 off and adds a
        // -35.5 ledger entry, leaving 164.5.
        post("stub/recharge/paid", "tradeNo", tn); // the bank's notice
        payFromBalance(m, 35.5);
        // a top-up paid once is not paid again
        assertEquals(1, post("stub/recharge/paid", "tradeNo", tn).get("code").getAsInt());

        AccountActivity ac = fromCentre(R.id.p_account, AccountActivity.class);
        RecyclerView rv = ac.findViewById(R.id.more);
        // The list loads asynchronously; rows() ignores the load-more footer, so 2 means exactly
        // the two ledger entries.
        waitUntil(() -> rows(rv) == 2);
        // Newest first: row 0 is the balance payment, shown as -35.50元 in red with the balance
        // after it, 200 - 35.5 = 164.50.
        View pay = row(rv, 0);
        assertEquals("-35.50元", text(pay, R.id.ac_pay_money));
        assertEquals(ac.getResources().getColor(R.color.red), ((TextView) pay.findViewById(R.id.ac_pay_money)).getCurrentTextColor());
        assertEquals("164.50元", text(pay, R.id.ac_balance));
        assertEquals("余额支付:", text(pay, R.id.ac_pay_type));
        View topUp = row(rv, 1);
        assertEquals("+200.00元", text(topUp, R.id.ac_pay_money));
        assertEquals("200.00元", text(topUp, R.id.ac_balance));
        assertEquals("充值:", text(topUp, R.id.ac_pay_type));
    }

    @Test
    public void couponsShowTheirStateAndABoundCouponJoinsTheList() {
        JsonObject m = login();
        long id = m.get("memberId").getAsLong();
        // Listing the member's private-car coupons first makes sure the server's coupons map has
        // an entry for this id, which the next two lines read and edit.
        post("api/zhuanche/listValidCouponsByPassenger", "passengerId", String.valueOf(id));
        Map<Long, List<JsonObject>> zc = server("ZhuancheRoutes", "coupons");
        // Marking the first coupon used makes row 0 show the coupon_used image.
        zc.get(id).get(0).addProperty("used", true);

        CouponsActivity cs = fromCentre(R.id.p_coupon, CouponsActivity.class);
        RecyclerView rv = cs.findViewById(R.id.more);
        waitUntil(() -> rows(rv) == 4);
        ImageView used = row(rv, 0).findViewById(R.id.coupon_used);
        assertEquals(View.VISIBLE, used.getVisibility());
        assertEquals(R.mipmap.p_coupon_used, shadowOf(used.getDrawable()).getCreatedFromResId());
        assertEquals("5.00元", text(row(rv, 0), R.id.coupon_money));
        assertEquals(cs.getString(R.string.p_zhuan_che_coupon), text(row(rv, 0), R.id.coupon_type));
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.coupon_used).getVisibility());
        // Row 1 is a discount coupon: its value is followed by p_discount instead of 元.
        assertEquals("8.00" + cs.getString(R.string.p_discount), text(row(rv, 1), R.id.coupon_money));
        assertEquals("限线路：南昌-九江", text(row(rv, 3), R.id.coupon_xian));

        assertEquals(cs.getString(R.string.p_bind_coupon), text(cs, R.id.toolbar_tv_right));
        // The toolbar's right text opens BindCouponActivity; nextStarted gives the intent, and the
        // bind screen is built from it.
        click(cs.findViewById(R.id.toolbar_tv_right));
        Intent bindIntent = nextStarted();
        BindCouponActivity bind = Robolectric.buildActivity(BindCouponActivity.class, bindIntent).setup().get();
        // Checks run in order: an empty code, then an empty secret, each with its own toast; a
        // wrong secret is refused by the server, and 8848 succeeds and sets RESULT_OK.
        click(bind.findViewById(R.id.btn_bind));
        assertEquals(bind.getString(R.string.p_input_coupon_code), toast());
        type(bind, R.id.et_coupon_code, "ZC2024");
        click(bind.findViewById(R.id.btn_bind));
        assertEquals(bind.getString(R.string.p_input_coupon_secret), toast());
        type(bind, R.id.et_coupon_secret, "0000");
        click(bind.findViewById(R.id.btn_bind));
        waitForToast("券码或密钥错误");
        type(bind, R.id.et_coupon_secret, "8848");
        click(bind.findViewById(R.id.btn_bind));
        waitForToast(bind.getString(R.string.p_bind_succeed));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        // Handing RESULT_OK back to the coupon list reloads it to five rows, and the bound coupon
        // lands at index 2.
        shadowOf(cs).receiveResult(bindIntent, Activity.RESULT_OK, null);
        waitUntil(() -> rows(rv) == 5);
        assertEquals("专车立减20元", text(row(rv, 2), R.id.coupon_title));
        // the bound coupon can be used when booking a private car
        assertEquals(2, post("api/zhuanche/listValidCouponsByPassenger", "passengerId", String.valueOf(id))
                .getAsJsonArray("data").size());

        // a card binds once only
        BindCouponActivity again = Robolectric.buildActivity(BindCouponActivity.class).setup().get();
        type(again, R.id.et_coupon_code, "ZC2024");
        type(again, R.id.et_coupon_secret, "8848");
        click(again.findViewById(R.id.btn_bind));
        waitForToast("该券已被绑定");
    }

    /**
     * Reads the message text of the dialog that dialog() returns.
     */
    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }
}
