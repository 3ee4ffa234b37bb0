/*
 * Serves an order after booking, and a driver's side that moves it from one status to the next.
 * Every driver's move goes through move, which checks the expected status and also refuses an
 * order whose group asked to prepay but has not paid yet. Orders are the shared map of
 * ZhuancheRoutes; this class keeps only favourites, driver places and urge counts, which reset
 * clears along with reloading its catalogue. The amount due is realPay less the coupon and, once
 * prepaid, less budgetPay minus coupon. It never goes below 0 and is rounded to cents: realPay 50,
 * budgetPay 40 and coupon 5, prepaid, give 50 - 5 - 35 = 10.
 */
package com.garvoza.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server paths for the private car orders: list, running, cancel, pay, rate, favourites (issue 6).
 * Orders live in {@link ZhuancheRoutes#orders}; the driver's side moves them under "stub/zhuanche/...":
 * dispatch (0 to 1), accept (2), arrive (3), start (4), finish (4 with treatment: awaiting payment), cancel (6).
 * Each move but dispatch, and a cancel by either side, holds a push for the passenger (ReplacementServer.pushOrder).
 * Paying sets status 5; a review marks review. Catalogue: "/zhuancheorders.json" (driver numbers and phones).
 * State: favourite driver ids per passenger and service, driver positions, urges, share links.
 */
class ZhuancheOrderRoutes {

    static JsonObject data;
    /** Favourite driver ids by "passengerId/serviceType", oldest first. */
    static final Map<String, List<Long>> favourites = new HashMap<>();
    /** Driver positions by driver id: [lat, lng]; a driver not moved yet stands at its catalogue place. */
    static final Map<Long, double[]> places = new HashMap<>();
    /** Urges received per order id. */
    static final Map<Long, Integer> urges = new HashMap<>();

    /** Adds this area's paths to {@link ReplacementServer#ROUTES}. */
    static void register() {
        Map<String, ReplacementServer.Handler> r = ReplacementServer.ROUTES;
        r.put("api/orders/v4up/findOneV4up", f -> order(f));
        r.put("api/orders/v4up/findOrdersV4up", f -> {
            long passengerId = ZhuancheRoutes.longOf(f, "passengerId");
            int page = Integer.parseInt(f.getOrDefault("page", "0"));
            int rows = Integer.parseInt(f.getOrDefault("rows", "10"));
            String status = f.get("status");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : ZhuancheRoutes.orders.values()) {
                if (o.get("passengerId").getAsLong() == passengerId
                        && (status == null || status.isEmpty() || status.equals(o.get("status").getAsString()))) {
                    mine.add(o);
                }
            }
            Collections.reverse(mine); // newest first
            Map<String, Object> out = new LinkedHashMap<>();
            int from = Math.min(page * rows, mine.size());
            out.put("content", mine.subList(from, Math.min(from + rows, mine.size())));
            out.put("totalElements", mine.size());
            return out;
        });
        r.put("api/zhuanche/getDriverPlace", f -> {
            long id = ZhuancheRoutes.longOf(f, "employId");
            double[] p = place(id);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("lat", p[0]);
            out.put("lng", p[1]);
            return out;
        });
        r.put("api/orders/v4up/hasten", f -> {
            JsonObject o = order(f);
            if (o.get("status").getAsInt() > 1) throw new ReplacementServer.Fail(1, "司机已接单，无需催单");
            urges.merge(o.get("id").getAsLong(), 1, Integer::sum);
            return new JsonObject();
        });
        r.put("passenger/api/rest/v4/point/getalwaysurl", f -> {
            JsonObject o = order(f);
            int s = o.get("status").getAsInt();
            if (s < 2 || s > 4) throw new ReplacementServer.Fail(1, "行程未开始");
            return data.get("sharePage").getAsString() + "?orderId=" + o.get("id").getAsLong();
        });
        // CancelOrderActivity sends an empty typed reason as it is
        r.put("api/zhuanche/cancel", f -> cancel(order(f), f.getOrDefault("cause", "")));
        r.put("api/zhuanche/clientPayData", f -> {
            JsonObject o = order(f);
            if (!awaitingPay(o) && o.get("status").getAsInt() != 5) throw new ReplacementServer.Fail(1, "行程尚未结束");
            JsonObject m = ZhuancheRoutes.memberById(o.get("passengerId").getAsLong());
            JsonObject settings = ReplacementServer.settings;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("payMoney", awaitingPay(o) ? due(o) : 0.0);
            out.put("budgetPay", o.get("budgetPay").getAsDouble());
            out.put("couponMoney", o.get("couponMoney").getAsDouble());
            out.put("guoluMoney", o.get("guoluMoney").getAsDouble());
            out.put("yuanchengMoney", o.get("yuanchengMoney").getAsDouble());
            out.put("otherMoney", o.get("otherMoney").getAsDouble());
            out.put("preyMoney", prepaid(o));
            out.put("realCash", ZhuancheRoutes.round(o.get("realPay").getAsDouble() - o.get("guoluMoney").getAsDouble()));
            out.put("aliPay", settings.get("aliPay").getAsBoolean());
            out.put("weixinPay", settings.get("wxPay").getAsBoolean());
            out.put("unionPay", settings.get("unionPay").getAsBoolean());
            out.put("bestPay", ZhuancheRoutes.zc.get("bestPay").getAsBoolean());
            out.put("overdraw", m.get("memberCanSign").getAsBoolean());
            return out;
        });
        r.put("api/zhuanche/checkTask", f -> order(f).get("status").getAsInt() == 5);
        r.put("api/zhuanche/finishTask", f -> {
            JsonObject o = unpaid(f);
            JsonObject m = ZhuancheRoutes.memberById(o.get("passengerId").getAsLong());
            String payType = ReplacementServer.need(f, "payType");
            double due = due(o);
            if ("sign".equals(payType)) {
                if (!m.get("memberCanSign").getAsBoolean()) throw new ReplacementServer.Fail(1, "您没有签单权限");
            } else if ("balance".equals(payType)) {
                double balance = m.get("memberBalance").getAsDouble();
                if (balance < due) throw new ReplacementServer.Fail(1, "余额不足");
                m.addProperty("memberBalance", ZhuancheRoutes.round(balance - due));
                PersonalMoreRoutes.addLedger(m.get("memberAccount").getAsString(), -due, "余额支付");
            } else {
                throw new ReplacementServer.Fail(400, "payType: " + payType);
            }
            o.addProperty("status", 5);
            o.addProperty("treatment", false);
            o.addProperty("payType", payType);
            o.addProperty("paidMoney", due);
            return new JsonObject();
        });
        // Other channels: each hands the order to its pay app (stand-ins that never answer paid)
        r.put("api/cmspay/zhuanche/wx/afterPayApp", f -> {
            JsonObject o = unpaid(f);
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            out.addProperty("toType", "order_pay");
            out.addProperty("enDate", o.get("id").getAsString() + "-" + System.currentTimeMillis());
            out.addProperty("retmsg", "ok");
            return out;
        });
        r.put("api/cmspay/zhuanche/alipay/afterPayApp", f -> {
            JsonObject o = unpaid(f);
            JsonObject out = new JsonObject();
            out.addProperty("url", System.getProperty("garvoza.host") + "stub/alipay/pay?orderId="
                    + o.get("id").getAsLong() + "&amount=" + due(o));
            return out;
        });
        r.put("api/zhuanche/unionpay/afterpay", f -> "UPZC" + unpaid(f).get("id").getAsLong() + System.currentTimeMillis());
        r.put("api/zhuanche/bestpay/afterpay", f -> {
            JsonObject o = unpaid(f);
            return "orderId=" + o.get("id").getAsLong() + "&amount=" + due(o);
        });
        r.put("api/orders/v4up/review", f -> {
            JsonObject o = order(f);
            if (o.get("status").getAsInt() != 5) throw new ReplacementServer.Fail(1, "订单尚未完成");
            if (o.get("review").getAsBoolean()) throw new ReplacementServer.Fail(1, "订单已评价");
            double score = Double.parseDouble(ReplacementServer.need(f, "score"));
            if (score < 0.5 || score > 5) throw new ReplacementServer.Fail(1, "请选择评分");
            o.addProperty("orderScore", score);
            o.addProperty("orderContent", f.getOrDefault("content", ""));
            o.addProperty("review", true);
            return new JsonObject();
        });
        // Favourite drivers of a passenger for one service
        r.put("passenger/api/rest/v4up/addUsuallyEmploy", f -> {
            List<Long> list = favourites(f);
            long id = ZhuancheRoutes.longOf(f, "employId");
            if (driver(id) == null) throw new ReplacementServer.Fail(1, "司机不存在");
            if (list.contains(id)) throw new ReplacementServer.Fail(1, "已收藏该司机");
            list.add(id);
            return new JsonObject();
        });
        r.put("passenger/api/rest/v4up/getUsuallyEmploys", f -> {
            int status = Integer.parseInt(f.getOrDefault("status", "-1"));
            List<JsonObject> out = new ArrayList<>();
            for (long id : favourites(f)) {
                JsonObject d = driver(id).deepCopy();
                double[] p = place(id);
                d.addProperty("driverLat", p[0]);
                d.addProperty("driverLng", p[1]);
                if (status < 0 || d.get("driverStatus").getAsInt() == status) out.add(d);
            }
            return out;
        });
        r.put("passenger/api/rest/v4up/deleteUsuallyEmploy", f -> {
            if (!favourites(f).remove(Long.valueOf(ZhuancheRoutes.longOf(f, "employId")))) {
                throw new ReplacementServer.Fail(1, "未收藏该司机");
            }
            return new JsonObject();
        });

        // The driver's side
        r.put("stub/zhuanche/dispatch", f -> {
            JsonObject o = move(f, 0, 1);
            long driverId = f.containsKey("driverId") ? ZhuancheRoutes.longOf(f, "driverId") : o.get("employId").getAsLong();
            if (driverId == 0) driverId = nearestFree(o);
            JsonObject d = driver(driverId);
            if (d == null) throw new ReplacementServer.Fail(1, "没有可派的司机");
            JsonObject extra = extra(driverId);
            o.addProperty("employId", driverId);
            o.addProperty("employName", d.get("driverName").getAsString());
            o.addProperty("employPhoto", d.get("driverHead").getAsString());
            o.addProperty("employScore", d.get("driverStar").getAsDouble());
            o.addProperty("employNo", extra.get("employNo").getAsString());
            o.addProperty("employPhone", extra.get("employPhone").getAsString());
            o.addProperty("carName", d.get("zhuan_carName").getAsString());
            o.addProperty("carNumber", d.get("zhuan_carNumber").getAsString());
            return o;
        });
        r.put("stub/zhuanche/accept", f -> told(move(f, 1, 2), "ORDER_ACCEPT_ZHUANCHE", "司机已接单"));
        r.put("stub/zhuanche/arrive", f -> {
            JsonObject o = move(f, 2, 3);
            places.put(o.get("employId").getAsLong(), new double[]{o.get("startLat").getAsDouble(), o.get("startLng").getAsDouble()});
            return told(o, "WAIT_ORDER_ZHUANCHE", "司机已到达上车点");
        });
        r.put("stub/zhuanche/start", f -> {
            JsonObject o = move(f, 3, 4);
            meter(o, 0, 0, 0, 0, 0);
            return told(o, "RUN_ORDER_ZHUAN", "行程已开始");
        });
        // mileage (km) and runTime (min) as metered; guoluMoney, yuanchengMoney, otherMoney if any
        r.put("stub/zhuanche/finish", f -> {
            JsonObject o = move(f, 4, 4);
            if (o.get("treatment").getAsBoolean()) throw new ReplacementServer.Fail(1, "订单状态不符");
            meter(o, Double.parseDouble(ReplacementServer.need(f, "mileage")), Long.parseLong(ReplacementServer.need(f, "runTime")),
                    money(f, "guoluMoney"), money(f, "yuanchengMoney"), money(f, "otherMoney"));
            o.addProperty("treatment", true);
            if (o.get("endLat").getAsDouble() != 0) {
                places.put(o.get("employId").getAsLong(), new double[]{o.get("endLat").getAsDouble(), o.get("endLng").getAsDouble()});
            }
            return told(o, "ORDER_CONFIRM_ZHUAN", "行程已结束，请尽快支付");
        });
        // The driver cancels before the trip starts
        r.put("stub/zhuanche/cancel", f -> cancel(order(f), f.getOrDefault("cause", "司机取消")));
        // What the driver sees: the urges of an order
        r.put("stub/zhuanche/urges", f -> urges.getOrDefault(order(f).get("id").getAsLong(), 0));
    }

    /** Restores this area's initial state. */
    static void reset() {
        data = ReplacementServer.load("/zhuancheorders.json");
        favourites.clear();
        places.clear();
        urges.clear();
    }

    private static JsonObject order(Map<String, String> f) throws ReplacementServer.Fail {
        JsonObject o = ZhuancheRoutes.orders.get(ZhuancheRoutes.longOf(f, "orderId"));
        if (o == null) throw new ReplacementServer.Fail(1, "订单不存在");
        return o;
    }

    /** The order of the form, moved from status "from" to "to". */
    private static JsonObject move(Map<String, String> f, int from, int to) throws ReplacementServer.Fail {
        JsonObject o = order(f);
        if (o.get("status").getAsInt() != from) {
            throw new ReplacementServer.Fail(1, "订单状态不符: " + o.get("status").getAsInt());
        }
        if (o.get("prePay").getAsBoolean() && !o.get("prePaid").getAsBoolean()) {
            throw new ReplacementServer.Fail(1, "订单未预付");
        }
        o.addProperty("status", to);
        return o;
    }

    /** Cancels before the trip starts. */
    private static JsonObject cancel(JsonObject o, String cause) throws ReplacementServer.Fail {
        int s = o.get("status").getAsInt();
        if (s >= 4) throw new ReplacementServer.Fail(1, s == 4 ? "行程已开始，无法取消" : "订单已结束");
        o.addProperty("status", 6);
        o.addProperty("cancelCause", cause);
        told(o, "CANCEL_ORDER_ZHUANCHE", "订单已取消");
        return new JsonObject();
    }

    /** Holds the push of the order's move for its passenger (the types zhuanche PushReceiver reads). */
    private static JsonObject told(JsonObject o, String type, String text) {
        ReplacementServer.pushOrder(o.get("passengerId").getAsLong(), o.get("id").getAsLong(), type, "专车", text);
        return o;
    }

    private static boolean awaitingPay(JsonObject o) {
        return o.get("status").getAsInt() == 4 && o.get("treatment").getAsBoolean();
    }

    private static JsonObject unpaid(Map<String, String> f) throws ReplacementServer.Fail {
        JsonObject o = order(f);
        if (!awaitingPay(o)) throw new ReplacementServer.Fail(1, "订单无需支付");
        return o;
    }

    /** The part of the fare already paid ahead (this car's estimate less its coupon). */
    private static double prepaid(JsonObject o) {
        return o.get("prePaid").getAsBoolean() ? ZhuancheRoutes.round(o.get("budgetPay").getAsDouble() - o.get("couponMoney").getAsDouble()) : 0;
    }

    /** What is left to pay: the metered total less the coupon and what was paid ahead. */
    private static double due(JsonObject o) {
        return ZhuancheRoutes.round(Math.max(0, o.get("realPay").getAsDouble() - o.get("couponMoney").getAsDouble() - prepaid(o)));
    }

    /** Fare by the order's price rule (ZhuancheRoutes.budget) plus extras. */
    private static void meter(JsonObject o, double mileage, long minutes, double guolu, double yuancheng, double other)
            throws ReplacementServer.Fail {
        double fare = ((Number) ZhuancheRoutes.budget(priceIdOf(o), mileage, (int) minutes).get("money")).doubleValue();
        o.addProperty("mileage", mileage);
        o.addProperty("runTime", minutes);
        o.addProperty("guoluMoney", guolu);
        o.addProperty("yuanchengMoney", yuancheng);
        o.addProperty("otherMoney", other);
        o.addProperty("realPay", ZhuancheRoutes.round(fare + guolu + yuancheng + other));
    }

    private static long priceIdOf(JsonObject o) {
        long priceId = 0;
        for (JsonElement t : ZhuancheRoutes.zc.getAsJsonArray("carTypes")) {
            if (t.getAsJsonObject().get("typeId").getAsLong() != o.get("carTypeId").getAsLong()) continue;
            for (JsonElement s : t.getAsJsonObject().getAsJsonArray("serverTypes")) {
                if (s.getAsJsonObject().get("typeId").getAsLong() == o.get("serviceTypeId").getAsLong()) {
                    priceId = s.getAsJsonObject().get("priceId").getAsLong();
                }
            }
        }
        return priceId;
    }

    private static long nearestFree(JsonObject o) throws ReplacementServer.Fail {
        long best = 0;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : ZhuancheRoutes.zc.getAsJsonArray("drivers")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("driverStatus").getAsInt() != 1) continue;
            double[] p = place(d.get("driverId").getAsLong());
            double km = ZhuancheRoutes.km(o.get("startLat").getAsDouble(), o.get("startLng").getAsDouble(), p[0], p[1]);
            if (km < bestKm) {
                bestKm = km;
                best = d.get("driverId").getAsLong();
            }
        }
        return best;
    }

    private static double[] place(long driverId) throws ReplacementServer.Fail {
        double[] p = places.get(driverId);
        if (p != null) return p;
        JsonObject d = driver(driverId);
        if (d == null) throw new ReplacementServer.Fail(1, "司机不存在");
        return new double[]{d.get("driverLat").getAsDouble(), d.get("driverLng").getAsDouble()};
    }

    private static JsonObject driver(long id) {
        for (JsonElement d : ZhuancheRoutes.zc.getAsJsonArray("drivers")) {
            if (d.getAsJsonObject().get("driverId").getAsLong() == id) return d.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject extra(long driverId) {
        for (JsonElement e : data.getAsJsonArray("driverExtras")) {
            if (e.getAsJsonObject().get("driverId").getAsLong() == driverId) return e.getAsJsonObject();
        }
        JsonObject none = new JsonObject();
        none.addProperty("employNo", "");
        none.addProperty("employPhone", "");
        return none;
    }

    private static List<Long> favourites(Map<String, String> f) throws ReplacementServer.Fail {
        long passengerId = ZhuancheRoutes.longOf(f, "passengerId");
        ZhuancheRoutes.memberById(passengerId);
        return favourites.computeIfAbsent(passengerId + "/" + ReplacementServer.need(f, "serviceType"), k -> new ArrayList<>());
    }

    private static double money(Map<String, String> f, String key) {
        return Double.parseDouble(f.getOrDefault(key, "0"));
    }
}
