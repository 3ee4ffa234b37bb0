package com.garvoza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Replacement server paths for the personal centre: notices, events, recharge, coupons, wallet, invoices, invite (issue 10). */
class PersonalMoreRoutes {

    private static final String P = "member/api/rest/v3/";

    /** Notices and coupon cards, from "/personalmore.json". */
    static JsonObject data;
    /** Published notices, oldest first: {id, created, title, content, url}. */
    static final List<JsonObject> notices = new ArrayList<>();
    /** Balance changes per phone, oldest first (AccountItem fields). */
    static final Map<String, List<JsonObject>> ledger = new HashMap<>();
    /** Top-ups by trade number: {tradeNo, phone, money, channel, paid}. */
    static final Map<String, JsonObject> topUps = new LinkedHashMap<>();
    /** Coupon card code -> phone that bound it. */
    static final Map<String, String> boundCards = new HashMap<>();
    /** Invoices per phone, oldest first (InvoiceItem fields plus the form). */
    static final Map<String, List<JsonObject>> receipts = new HashMap<>();
    /** Reported shares: {phone, sharePlatform, deviceType, time}. */
    static final List<JsonObject> shares = new ArrayList<>();
    static long nextId;

    /** Adds this area's paths to {@link ReplacementServer#ROUTES}. */
    static void register() {
        Map<String, ReplacementServer.Handler> r = ReplacementServer.ROUTES;
        // D31 notices, newest first; page 0-based
        r.put(P + "pageNotice", f -> {
            List<JsonObject> list = new ArrayList<>(notices);
            java.util.Collections.reverse(list);
            return page(list, f, 0);
        });
        // The operator publishes a notice (content; url path and the page's title optional)
        r.put("stub/notice", f -> {
            JsonObject n = notice(ReplacementServer.need(f, "content"), f.getOrDefault("url", ""), System.currentTimeMillis(),
                    f.getOrDefault("title", ""));
            ReplacementServer.pushAll("NEW_NOTICE", "新通知", n.get("content").getAsString(), n.get("id"));
            return n;
        });
        // A notice's page: its title and its content
        r.put("notices/*", f -> {
            for (JsonObject n : notices) {
                if (n.get("url").getAsString().equals(System.getProperty("garvoza.host") + f.get("path"))) {
                    return BaseRoutes.page(n.get("title").getAsString(), n.get("content").getAsString());
                }
            }
            throw new ReplacementServer.Fail(404, "no such page: " + f.get("path"));
        });

        // D44-D46 top-up prepay: a pending top-up, paid only when the payment network says so (stub/recharge/paid)
        r.put(P + "pay/alipay/prepay", f -> System.getProperty("garvoza.host") + "stub/recharge/alipay?tradeNo="
                + topUp(f, "alipay").get("tradeNo").getAsString());
        r.put(P + "pay/wx/prepay", f -> {
            JsonObject t = topUp(f, "wx");
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            out.addProperty("toType", "recharge");
            out.addProperty("enDate", t.get("tradeNo").getAsString());
            out.addProperty("retmsg", "ok");
            return out;
        });
        r.put(P + "pay/unionpay/prepay", f -> topUp(f, "unionpay").get("tradeNo").getAsString());
        // Alipay's pay page (the app's web view loads it)
        r.put("stub/recharge/alipay", f -> new LoginRoutes.Html("支付宝", "<p>" + pending(f).get("money").getAsDouble() + "</p>"));
        // The payment network reports a top-up paid: the balance and the ledger grow
        r.put("stub/recharge/paid", f -> {
            JsonObject t = pending(f);
            JsonObject m = ReplacementServer.member(t.get("phone").getAsString());
            t.addProperty("paid", true);
            m.addProperty("memberBalance", round(m.get("memberBalance").getAsDouble() + t.get("money").getAsDouble()));
            return addLedger(t.get("phone").getAsString(), t.get("money").getAsDouble(), "充值");
        });
        // The top-ups asked for by a phone
        r.put("stub/recharges", f -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : topUps.values()) {
                if (t.get("phone").getAsString().equals(f.get("phone"))) out.add(t);
            }
            return out;
        });

        // D40 balance changes, newest first; page 1-based
        r.put(P + "pagePaymentsByMember", f -> {
            ReplacementServer.member(f.get("phone"));
            List<JsonObject> list = new ArrayList<>(ledger.getOrDefault(f.get("phone"), new ArrayList<>()));
            java.util.Collections.reverse(list);
            return page(list, f, 1);
        });

        // D30 the member's coupons of both services (status 1 usable, 2 used, 3 expired); page 0-based
        r.put(P + "queryCoupons", f -> {
            JsonObject m = ReplacementServer.member(f.get("phone"));
            List<JsonObject> list = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (JsonObject c : couponStore(m, "zhuanche")) {
                list.add(coupon(c, "zhuanche", c.get("used").getAsBoolean(), now));
            }
            for (JsonObject c : couponStore(m, "zhuanxian")) {
                list.add(coupon(c, "zhuanxian", ZhuanxianRoutes.usedCoupons.contains(c.get("couponId").getAsLong()), now));
            }
            return page(list, f, 0);
        });
        // D32 binds a coupon card: the coupon joins the card's service, usable when booking
        r.put(P + "couponBind", f -> {
            JsonObject m = ReplacementServer.member(f.get("phone"));
            String code = ReplacementServer.need(f, "code");
            JsonObject card = null;
            for (JsonElement e : data.getAsJsonArray("couponCards")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("code").getAsString().equalsIgnoreCase(code)) card = c;
            }
            if (card == null || !card.get("codeKey").getAsString().equals(f.get("codeKey"))) {
                throw new ReplacementServer.Fail(1, "券码或密钥错误");
            }
            if (boundCards.containsKey(card.get("code").getAsString())) throw new ReplacementServer.Fail(1, "该券已被绑定");
            String service = card.get("service").getAsString();
            List<JsonObject> store = couponStore(m, service);
            JsonObject c = card.getAsJsonObject("coupon").deepCopy();
            long days = c.remove("days").getAsLong();
            long now = System.currentTimeMillis();
            c.addProperty("couponId", m.get("memberId").getAsLong() * 100 + store.size() + 1);
            c.addProperty("startTime", now);
            c.addProperty("endTime", days == 0 ? 0 : now + days * 24L * 3600 * 1000);
            if ("zhuanche".equals(service)) c.addProperty("used", false);
            store.add(c);
            boundCards.put(card.get("code").getAsString(), f.get("phone"));
            return new JsonObject();
        });

        // D33 what can still be invoiced: the paid trips (status 5) less the invoices asked for
        r.put(P + "queryMemberAlreadyMoney", f -> invoiceable(ReplacementServer.member(f.get("phone"))));
        // D29 an invoice (status 1, waiting)
        r.put(P + "createReceipt", f -> {
            JsonObject m = ReplacementServer.member(f.get("phone"));
            double money;
            try {
                money = Double.parseDouble(ReplacementServer.need(f, "money"));
            } catch (NumberFormatException e) {
                throw new ReplacementServer.Fail(400, "money: " + f.get("money"));
            }
            ReplacementServer.need(f, "receiptTitle");
            ReplacementServer.need(f, "email");
            if (money <= 0 || money > invoiceable(m) + 0.005) throw new ReplacementServer.Fail(1, "开票金额超出可开票额度");
            JsonObject rc = new JsonObject();
            rc.addProperty("id", nextId++);
            rc.addProperty("money", money);
            rc.addProperty("created", System.currentTimeMillis());
            rc.addProperty("memo", f.get("memo"));
            rc.addProperty("status", 1);
            for (String k : new String[]{"type", "receiptTitle", "identityCode", "email"}) rc.addProperty(k, f.get(k));
            receipts.computeIfAbsent(f.get("phone"), k -> new ArrayList<>()).add(rc);
            return new JsonObject();
        });
        // D34 the member's invoices, newest first; page 0-based
        r.put(P + "queryReceipt", f -> {
            ReplacementServer.member(f.get("phone"));
            List<JsonObject> list = new ArrayList<>(receipts.getOrDefault(f.get("phone"), new ArrayList<>()));
            java.util.Collections.reverse(list);
            return page(list, f, 0);
        });

        // D41 a share the member made
        r.put(P + "shareSuccess", f -> {
            ReplacementServer.member(f.get("phone"));
            JsonObject s = new JsonObject();
            s.addProperty("phone", f.get("phone"));
            s.addProperty("sharePlatform", ReplacementServer.need(f, "sharePlatform"));
            s.addProperty("deviceType", f.get("deviceType"));
            s.addProperty("time", System.currentTimeMillis());
            shares.add(s);
            return new JsonObject();
        });
        r.put("stub/shares", f -> shares);
    }

    /** Restores this area's initial state. */
    static void reset() {
        data = ReplacementServer.load("/personalmore.json");
        notices.clear();
        ledger.clear();
        topUps.clear();
        boundCards.clear();
        receipts.clear();
        shares.clear();
        nextId = 1;
        long now = System.currentTimeMillis();
        for (JsonElement e : data.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            notice(n.get("content").getAsString(), n.get("url").getAsString(), now - n.get("minutesAgo").getAsLong() * 60000,
                    n.get("title").getAsString());
        }
    }

    /**
     * Records a balance change of a member (amount > 0 in, < 0 out) under text, e.g. "余额支付".
     * Call it after changing the member's memberBalance: the record keeps the balance after it.
     */
    static JsonObject addLedger(String phone, double amount, String text) throws ReplacementServer.Fail {
        JsonObject m = ReplacementServer.member(phone);
        JsonObject item = new JsonObject();
        item.addProperty("id", nextId++);
        item.addProperty("recordCreatedStr", String.valueOf(System.currentTimeMillis()));
        item.addProperty("recordMoney", round(amount));
        item.addProperty("recordBalance", m.get("memberBalance").getAsDouble());
        item.addProperty("recordPayType", text);
        ledger.computeIfAbsent(phone, k -> new ArrayList<>()).add(item);
        return item;
    }

    private static JsonObject notice(String content, String url, long created, String title) {
        JsonObject n = new JsonObject();
        n.addProperty("id", nextId++);
        n.addProperty("created", created);
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty("url", url.isEmpty() ? "" : System.getProperty("garvoza.host", "http://localhost:8080/") + url);
        notices.add(n);
        return n;
    }

    /** One page of list: page numbers start at base. */
    private static JsonObject page(List<JsonObject> list, Map<String, String> f, int base) throws ReplacementServer.Fail {
        int page, limit;
        try {
            page = Integer.parseInt(ReplacementServer.need(f, "page")) - base;
            limit = Integer.parseInt(ReplacementServer.need(f, "limit"));
        } catch (NumberFormatException e) {
            throw new ReplacementServer.Fail(400, "page/limit: " + f.get("page") + "/" + f.get("limit"));
        }
        if (page < 0 || limit <= 0) throw new ReplacementServer.Fail(400, "page/limit: " + f.get("page") + "/" + f.get("limit"));
        JsonArray content = new JsonArray();
        for (int i = page * limit; i < Math.min(list.size(), page * limit + limit); i++) content.add(list.get(i));
        JsonObject out = new JsonObject();
        out.add("content", content);
        out.addProperty("totalElements", list.size());
        return out;
    }

    private static JsonObject topUp(Map<String, String> f, String channel) throws ReplacementServer.Fail {
        ReplacementServer.member(f.get("phone"));
        double money;
        try {
            money = Double.parseDouble(ReplacementServer.need(f, "money"));
        } catch (NumberFormatException e) {
            throw new ReplacementServer.Fail(400, "money: " + f.get("money"));
        }
        if (money <= 0) throw new ReplacementServer.Fail(1, "充值金额有误");
        JsonObject t = new JsonObject();
        t.addProperty("tradeNo", "CZ" + System.currentTimeMillis() + nextId++);
        t.addProperty("phone", f.get("phone"));
        t.addProperty("money", money);
        t.addProperty("channel", channel);
        t.addProperty("paid", false);
        topUps.put(t.get("tradeNo").getAsString(), t);
        return t;
    }

    private static JsonObject pending(Map<String, String> f) throws ReplacementServer.Fail {
        JsonObject t = topUps.get(ReplacementServer.need(f, "tradeNo"));
        if (t == null || t.get("paid").getAsBoolean()) throw new ReplacementServer.Fail(1, "订单不存在或已支付");
        return t;
    }

    /** The member's coupon list of a service (issued by that service's routes on first use). */
    private static List<JsonObject> couponStore(JsonObject m, String service) throws ReplacementServer.Fail {
        long id = m.get("memberId").getAsLong();
        Map<String, String> f = new HashMap<>();
        f.put("passengerId", String.valueOf(id));
        if ("zhuanche".equals(service)) {
            ReplacementServer.ROUTES.get("api/zhuanche/listValidCouponsByPassenger").handle(f);
            return ZhuancheRoutes.coupons.get(id);
        }
        ReplacementServer.ROUTES.get("api/zhuanxian/queryCoupon").handle(f);
        return ZhuanxianRoutes.coupons.get(id);
    }

    /** A booking coupon (couponType 0 discount in tenths, 1 money) as the coupon list shows it. */
    private static JsonObject coupon(JsonObject c, String service, boolean used, long now) {
        long end = c.get("endTime").getAsLong();
        JsonObject rule = new JsonObject();
        rule.addProperty("couponType", service);
        rule.addProperty("couponTypeName", "");
        rule.addProperty("discount", c.get("couponDiscount").getAsDouble());
        rule.addProperty("money", c.get("couponMoney").getAsDouble());
        rule.addProperty("title", c.get("couponTitle").getAsString());
        rule.addProperty("type", c.get("couponType").getAsInt() == 1 ? 1 : 2);
        rule.addProperty("start", c.get("startTime").getAsLong());
        rule.addProperty("end", end);
        JsonObject out = new JsonObject();
        out.add("couponRule", rule);
        out.addProperty("id", c.get("couponId").getAsLong());
        out.addProperty("status", used ? 2 : end != 0 && end < now ? 3 : 1);
        for (String k : new String[]{"withCompanyId", "withLineId"}) out.addProperty(k, c.has(k) ? c.get(k).getAsLong() : 0);
        for (String k : new String[]{"withCompanyName", "withLineName"}) out.addProperty(k, c.has(k) ? c.get(k).getAsString() : "");
        return out;
    }

    /** Paid trips of both services (status 5: realPay, else budgetPay) less the invoices asked for. */
    private static double invoiceable(JsonObject m) {
        long id = m.get("memberId").getAsLong();
        double sum = paid(ZhuancheRoutes.orders.values(), id) + paid(ZhuanxianRoutes.orders.values(), id);
        for (JsonObject rc : receipts.getOrDefault(m.get("memberAccount").getAsString(), new ArrayList<>())) {
            sum -= rc.get("money").getAsDouble();
        }
        return round(sum);
    }

    private static double paid(Collection<JsonObject> orders, long memberId) {
        double sum = 0;
        for (JsonObject o : orders) {
            if (o.get("passengerId").getAsLong() != memberId || o.get("status").getAsInt() != 5) continue;
            sum += o.has("realPay") ? o.get("realPay").getAsDouble() : o.get("budgetPay").getAsDouble();
        }
        return sum;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
