/*
 * Drives the invoice, invoice record and invite screens against the replacement server.
 * finishedTrip plants paid trips straight into the server's order map, which sets the amount the
 * invoice screen offers. The invoice tests fill the form field by field, read the toast each
 * missing or bad field gives, and then check the server's stored records. The invite test sets the
 * share texts in preferences, installs a fake QQ package and feeds in WeChat's answers, then
 * checks which shares the server was told of.
 */
package com.garvoza.client.personalmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.activity.InviteFriendActivity;
import com.garvoza.client.personal.activity.InvoiceActivity;
import com.garvoza.client.personal.activity.InvoiceRecordActivity;
import com.garvoza.client.personal.activity.SetUpActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Jobs 6 and 7: invoices and their records, invite and share. */
public class InvoiceInviteTest extends PersonalMoreTestCase {

    @Test
    public void anInvoiceWithinThePaidTripsIsCheckedSentAndListed() {
        // login returns the server's member record, whose memberId finishedTrip uses as the
        // order's passenger.
        JsonObject m = login();
        finishedTrip(m, 120);
        InvoiceActivity inv = fromCentre(R.id.p_invoice, InvoiceActivity.class);
        // With one paid trip of 120, the limit text is the limit label followed by " 120.00 元",
        // with two decimals; the wait covers the server query.
        String limit = inv.getString(R.string.p_invoice_money_limit) + " 120.00 元";
        waitUntil(() -> limit.equals(text(inv, R.id.invoice_limit)));
        assertEquals(inv.getString(R.string.p_invoice_record), text(inv, R.id.toolbar_tv_right));

        // Applying with no amount gives p_invoice_tips4.
        apply(inv);
        assertEquals(inv.getString(R.string.p_invoice_tips4), toast());
        // the amount cannot exceed the limit
        type(inv, R.id.et_invoice, "500");
        // Typing 500 against the 120 limit is clamped in place to "120.00", which is read back at
        // once.
        assertEquals("120.00", text(inv, R.id.et_invoice));
        type(inv, R.id.et_invoice, "100");
        apply(inv);
        assertEquals("发票抬头名称不得为空！", toast());
        type(inv, R.id.et_receiptTitle, "南昌某某科技有限公司");
        apply(inv);
        assertEquals("企业税号不得为空！", toast());
        type(inv, R.id.et_identityCode, "91360100MA35XXXX1K");
        apply(inv);
        assertEquals("接收邮箱不得为空！", toast());
        type(inv, R.id.et_email, "piao@example");
        apply(inv);
        assertEquals("邮箱格试有误！", toast());
        type(inv, R.id.et_email, "piao@example.com");
        type(inv, R.id.invoice_remark, "三月行程");
        apply(inv);
        waitForToast(inv.getString(R.string.p_apply_succeed));

        // A successful apply makes the app start the record screen itself; open fails if any other
        // screen was started.
        InvoiceRecordActivity records = open(InvoiceRecordActivity.class);
        RecyclerView rv = records.findViewById(R.id.more);
        waitUntil(() -> rows(rv) == 1);
        assertEquals("100.00元", text(row(rv, 0), R.id.record_money));
        assertEquals("三月行程", text(row(rv, 0), R.id.record_remark));
        ImageView state = row(rv, 0).findViewById(R.id.record_state);
        // The row's state icon must be created from the waiting mipmap.
        assertEquals(R.mipmap.p_apply_statu_wait, shadowOf(state.getDrawable()).getCreatedFromResId());
        JsonObject left = post("member/api/rest/v3/queryMemberAlreadyMoney", "phone", PHONE);
        // Of the 120 paid, 100 is now invoiced: 120 − 100 = 20 is what the server reports left.
        assertEquals(20.0, left.get("data").getAsDouble(), 0);
    }

    @Test
    public void aPersonalInvoiceNeedsNoTaxCodeAndNothingToInvoiceLocksTheForm() {
        JsonObject m = login();
        InvoiceActivity none = fromCentre(R.id.p_invoice, InvoiceActivity.class);
        // With no paid trip, the screen shows p_invoice_tips3 and disables both the apply button
        // and the amount field.
        waitForToast(none.getString(R.string.p_invoice_tips3));
        assertFalse(none.findViewById(R.id.btn_invoice).isEnabled());
        assertFalse(none.findViewById(R.id.et_invoice).isEnabled());

        finishedTrip(m, 50);
        // Built directly rather than through the centre; the wait on the button shows the form
        // unlocked once the 50 is read.
        InvoiceActivity inv = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        waitUntil(() -> inv.findViewById(R.id.btn_invoice).isEnabled());
        // Choosing the personal option relabels the title field as the real-name field; no tax
        // code is typed after it.
        click(inv.findViewById(R.id.rb_nocompany));
        assertEquals("真实姓名", text(inv, R.id.tv_receiptTitle));
        type(inv, R.id.et_invoice, "50");
        type(inv, R.id.et_receiptTitle, "王芳");
        type(inv, R.id.et_email, "wf@example.com");
        apply(inv);
        waitForToast(inv.getString(R.string.p_apply_succeed));
        // The receipts the server stored are read from the route class's field by name and keyed
        // by phone.
        Map<String, java.util.List<JsonObject>> receipts = server("PersonalMoreRoutes", "receipts");
        JsonObject sent = receipts.get(PHONE).get(0);
        // The personal receipt is sent with an empty identityCode. type is filled in by the app,
        // and memo is sent as JSON null because no remark was typed.
        assertEquals("", sent.get("identityCode").getAsString());
        assertEquals("客运服务费", sent.get("type").getAsString());
        assertTrue(sent.get("memo").isJsonNull());
    }

    @Test
    public void invitesGoOutByQqWechatAndSmsAndReportedSharesReachTheServer() {
        login();
        // The share texts come from preferences, so they are written before the invite screen is
        // built.
        App.getMyPreferences().edit().putString("shareTitle", "邀请好友乘车").putString("shareContent", "城际专线，一键下单")
                .putString("shareURL", "http://localhost/invite").putString("shareImage", "").apply();
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        click(setUp.findViewById(R.id.invite));
        InviteFriendActivity invite = open(InviteFriendActivity.class);
        assertEquals("城际专线，一键下单", text(invite, R.id.share_content));
        // the share image is missing: the shares still work
        waitUntil(() -> field(invite, "mSharer") != null);

        click(invite.findViewById(R.id.tv_sms));
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body is the share content followed directly by the share URL, with nothing
        // between them.
        assertEquals("城际专线，一键下单http://localhost/invite", sms.getStringExtra("sms_body"));

        // no QQ client
        click(invite.findViewById(R.id.tv_qq));
        // The failure toast is read right after the click, so it must be shown synchronously.
        assertEquals("分享失败", toast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package named com.tencent.mobileqq in the shadow package manager lets the
        // QZone share start an intent aimed at it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        click(invite.findViewById(R.id.tv_qzone));
        Intent toQq = nextStarted();
        assertEquals("com.tencent.mobileqq", toQq.getPackage());
        // QQ's answer comes back as an activity result whose key_response holds ret 0; the screen
        // reports that answer as a success.
        shadowOf(invite).receiveResult(toQq, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0}"));
        assertEquals("分享成功", toast());
        waitUntil(() -> post("stub/shares").getAsJsonArray("data").size() == 1); // reported before the next share

        // WeChat answers its shares through the app's WeChat callback; a cancelled one is not reported
        click(invite.findViewById(R.id.tv_wechat));
        // The cancelled WeChat share leaves the stored count at one, and the successful moments
        // share brings it to two.
        weChatAnswers(InviteFriendActivity.INVITE_WECHAT, BaseResp.ErrCode.ERR_USER_CANCEL);
        click(invite.findViewById(R.id.tv_moments));
        weChatAnswers(InviteFriendActivity.INVITE_MOMENTS, BaseResp.ErrCode.ERR_OK);
        waitUntil(() -> post("stub/shares").getAsJsonArray("data").size() == 2);
        JsonArray shares = post("stub/shares").getAsJsonArray("data");
        // Stored shares keep the order of the successful shares: QZone first, then WechatMoments
        // with the member's phone.
        assertEquals("QZone", shares.get(0).getAsJsonObject().get("sharePlatform").getAsString());
        assertEquals("WechatMoments", shares.get(1).getAsJsonObject().get("sharePlatform").getAsString());
        assertEquals(PHONE, shares.get(1).getAsJsonObject().get("phone").getAsString());
    }

    /** WeChat's answer to a share. */
    private static void weChatAnswers(String transaction, int errCode) {
        // Builds the response WeChat would send for a share; its transaction is one of
        // InviteFriendActivity's constants.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = transaction;
        resp.errCode = errCode;
        weChatAnswers(resp);
    }

    private static void apply(InvoiceActivity inv) {
        // Callers read the outcome from the toast afterwards.
        click(inv.findViewById(R.id.btn_invoice));
    }

    /** A trip of the member that is over and paid (what the line service's order holds then). */
    private static void finishedTrip(JsonObject member, double realPay) {
        // Order ids are 900 plus the map's current size, so with two orders already stored the new
        // one gets id 902.
        Map<Long, JsonObject> orders = server("ZhuanxianRoutes", "orders");
        JsonObject o = new JsonObject();
        o.addProperty("orderId", 900 + orders.size());
        o.addProperty("passengerId", member.get("memberId").getAsLong());
        o.addProperty("status", 5);
        o.addProperty("realPay", realPay);
        orders.put(o.get("orderId").getAsLong(), o);
    }
}
