package com.garvoza.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server paths for the intercity orders: list, running, prepay, pay, cancel, rate (issue 8).
 * Orders live in {@link ZhuanxianRoutes#orders}; the driver's side moves them under "stub/zhuanxian/...":
 * dispatch (0 to 1, a driver of the order's car or line), accept (2), arrive (3), start (4), finish (4 with
 * treatment: awaiting payment; straight to 5 when the prepayment covers it all), cancel (6). Each move but
 * dispatch, and a cancel by either side, holds a push for the passenger (ReplacementServer.pushOrder). The fare is the booked
 * budgetPay plus the extras the driver enters at finish; a prepayment pays budgetPay ahead.
 * Catalogue: "/zhuanxianorders.json" (drivers, share page). State: driver positions, urges.
 */
class ZhuanxianOrderRoutes {

    static JsonObject data;
    /** Driver positions by employId: [lat, lng]; a driver not moved yet stands at its catalogue place. */
    static final Map<Long, double[]> places = new HashMap<>();
    /** Urges received per order id. */
    static final Map<Long, Integer> urges = new HashMap<>();

    /** Adds this area's paths to {@link ReplacementServer#ROUTES}. */
    static void register() {
        Map<String, ReplacementServer.Handler> r = ReplacementServer.ROUTES;
        r.put("api/order/findByOrderId", f -> view(order(f)));
        // page starts at 1, newest first
        r.put("api/order/findOrderByPassenger", f -> {
            long passengerId = longOf(f, "passengerId");
            int page = Math.max(1, Integer.parseInt(f.getOrDefault("page", "1")));
            int rows = Integer.parseInt(f.getOrDefault("rows", "10"));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : ZhuanxianRoutes.orders.values()) {
                if (o.get("passengerId").getAsLong() == passengerId) mine.add(view(o));
            }
            Collections.reverse(mine);
            Map<String, Object> out = new LinkedHashMap<>();
            int from = Math.min((page - 1) * rows, mine.size());
            out.put("content", mine.subList(from, Math.min(from + rows, mine.size())));
            out.put("totalElements", mine.size());
            return out;
        });
        r.put("api/zhuanxian/getDriverPlace", f -> {
            double[] p = place(longOf(f, "employId"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("latitude", p[0]);
            out.put("longitude", p[1]);
            return out;
        });
        r.put("api/order/hasten", f -> {
            JsonObject o = order(f);
            int s = o.get("status").getAsInt();
            if (s > 1) throw new ReplacementServer.Fail(1, s > 4 ? "订单已结束" : "司机已接单，无需催单");
            urges.merge(o.get("orderId").getAsLong(), 1, Integer::sum);
            return new JsonObject();
        });
        // The share path is shared with the private car orders: an intercity order in service answers here,
        // anything else goes on to the private car handler registered before.
        final ReplacementServer.Handler carShare = r.get("passenger/api/rest/v4/point/getalwaysurl");
        r.put("passenger/api/rest/v4/point/getalwaysurl", f -> {
            JsonObject o = ZhuanxianRoutes.orders.get(longOf(f, "orderId"));
            if (o != null && o.get("status").getAsInt() == 4 && !o.get("treatment").getAsBoolean()) {
                return data.get("sharePage").getAsString() + "?orderId=" + o.get("orderId").getAsLong();
            }
            if (carShare != null) return carShare.handle(f);
            throw new ReplacementServer.Fail(1, "行程未开始");
        });
        r.put("api/order/passengerCancel", f -> {
            JsonObject o = order(f);
            if (o.get("passengerId").getAsLong() != longOf(f, "passengerId")) {
                throw new ReplacementServer.Fail(1, "无权取消该订单");
            }
            return cancel(o, f.getOrDefault("cause", ""));
        });
        r.put("h5/v4/zhuanxian/cancelOrder", f -> cancel(order(f), f.getOrDefault("reson", "")));
        r.put("api/zhuanxian/clientPayData", f -> {
            JsonObject o = order(f);
            boolean after = awaitingPay(o);
            if (!after && !canPrePay(o)) throw new ReplacementServer.Fail(1, prepaid(o) > 0 ? "订单已预付" : "订单无需支付");
            JsonObject m = ZhuanxianRoutes.memberById(o.get("passengerId").getAsLong());
            JsonObject settings = ReplacementServer.settings;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("payMoney", after ? due(o) : o.get("budgetPay").getAsDouble());
            out.put("budgetPay", o.get("budgetPay").getAsDouble());
            out.put("couponMoney", 0.0); // budgetPay is booked net of the coupon
            out.put("guoluMoney", money(o, "guoluMoney"));
            out.put("yuanchengMoney", money(o, "yuanchengMoney"));
            out.put("otherMoney", money(o, "otherMoney"));
            out.put("preyMoney", prepaid(o));
            out.put("realCash", after ? round(o.get("realPay").getAsDouble() - money(o, "guoluMoney")) : o.get("budgetPay").getAsDouble());
            out.put("aliPay", settings.get("aliPay").getAsBoolean());
            out.put("weixinPay", settings.get("wxPay").getAsBoolean());
            out.put("unionPay", settings.get("unionPay").getAsBoolean());
            out.put("bestPay", data.get("bestPay").getAsBoolean());
            out.put("overdraw", m.get("memberCanSign").getAsBoolean());
            return out;
        });
        r.put("api/zhuanxian/checkPreTask", f -> prepaid(order(f)) > 0);
        r.put("api/zhuanxian/checkTask", f -> order(f).get("status").getAsInt() == 5);
        // Prepay by balance or credit (sign)
        r.put("h5/v4/zhuanxian/doPrePay", f -> {
            JsonObject o = order(f);
            if (!canPrePay(o)) throw new ReplacementServer.Fail(1, prepaid(o) > 0 ? "订单已预付" : "订单无需预付");
            String payType = ReplacementServer.need(f, "payType");
            charge(o, payType, o.get("budgetPay").getAsDouble(), "专线预付");
            o.addProperty("prePayTypeDetail", payType);
            return new JsonObject();
        });
        // Pay the rest by balance or credit (sign)
        r.put("api/zhuanxian/finishTask", f -> {
            JsonObject o = unpaid(f);
            String payType = ReplacementServer.need(f, "payType");
            double due = due(o);
            charge(o, payType, due, "专线支付");
            o.addProperty("payType", payType);
            o.addProperty("paidMoney", due);
            o.addProperty("status", 5);
            o.addProperty("treatment", false);
            return new JsonObject();
        });
        // Other channels hand the order to their pay apps (stand-ins that never answer paid)
        r.put("api/cmspay/zhuanxian/wx/prepay", f -> wx(prePayable(f)));
        r.put("api/cmspay/zhuanxian/wx/afterpay", f -> wx(unpaid(f)));
        r.put("api/cmspay/zhuanxian/alipay/prepay", f -> {
            JsonObject o = prePayable(f);
            return alipay(o, o.get("budgetPay").getAsDouble());
        });
        r.put("api/cmspay/zhuanxian/alipay/afterpay", f -> {
            JsonObject o = unpaid(f);
            return alipay(o, due(o));
        });
        // Union and BestPay share one path for both: after the ride the rest, before it the prepayment
        r.put("api/zhuanxian/unionpay/afterpay", f -> "UPZX" + payable(f).get("orderId").getAsLong() + System.currentTimeMillis());
        r.put("api/zhuanxian/bestpay/afterpay", f -> {
            JsonObject o = payable(f);
            return "orderId=" + o.get("orderId").getAsLong() + "&amount=" + (awaitingPay(o) ? due(o) : o.get("budgetPay").getAsDouble());
        });
        r.put("api/orderReview/review", f -> {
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

        // The driver's side
        r.put("stub/zhuanxian/dispatch", f -> {
            JsonObject o = move(f, 0, 1);
            JsonObject d = f.containsKey("employId") ? driver(longOf(f, "employId")) : driverFor(o);
            if (d == null) throw new ReplacementServer.Fail(1, "没有可派的司机");
            for (String key : new String[]{"employId", "employName", "employNo", "employPhone", "employPhoto", "employScore"}) {
                o.add(key, d.get(key));
            }
            JsonObject car = car(d.get("carId").getAsLong());
            o.add("carId", d.get("carId"));
            o.add("carNumber", car.get("carNumber"));
            o.add("carName", car.get("carName"));
            return view(o);
        });
        r.put("stub/zhuanxian/accept", f -> view(told(move(f, 1, 2), "ORDER_ACCEPT_ZHUANXIAN", "司机已接单")));
        r.put("stub/zhuanxian/arrive", f -> {
            JsonObject o = move(f, 2, 3);
            places.put(o.get("employId").getAsLong(), new double[]{o.get("startLat").getAsDouble(), o.get("startLng").getAsDouble()});
            return view(told(o, "WAIT_ORDER_ZHUANXIAN", "司机已到达上车点"));
        });
        r.put("stub/zhuanxian/start", f -> view(told(move(f, 3, 4), "RUN_ORDER_ZHUANXIAN", "行程已开始")));
        // guoluMoney, yuanchengMoney, otherMoney if any
        r.put("stub/zhuanxian/finish", f -> {
            JsonObject o = move(f, 4, 4);
            if (o.get("treatment").getAsBoolean()) throw new ReplacementServer.Fail(1, "订单状态不符");
            double extras = 0;
            for (String key : new String[]{"guoluMoney", "yuanchengMoney", "otherMoney"}) {
                double v = Double.parseDouble(f.getOrDefault(key, "0"));
                o.addProperty(key, v);
                extras += v;
            }
            o.addProperty("realPay", round(o.get("budgetPay").getAsDouble() + extras));
            places.put(o.get("employId").getAsLong(), new double[]{o.get("endLat").getAsDouble(), o.get("endLng").getAsDouble()});
            if (due(o) == 0) {
                o.addProperty("status", 5);
            } else {
                o.addProperty("treatment", true);
            }
            // paid in full ahead: the open trip screen reloads and closes; else the pay screen opens
            return view(told(o, due(o) == 0 ? "RUN_ORDER_ZHUANXIAN" : "ORDER_CONFIRM_ZHUANXIAN", "行程已结束"));
        });
        // The driver cancels before the trip starts
        r.put("stub/zhuanxian/cancel", f -> cancel(order(f), f.getOrDefault("cause", "司机取消")));
        // What the driver sees: the urges of an order
        r.put("stub/zhuanxian/urges", f -> urges.getOrDefault(order(f).get("orderId").getAsLong(), 0));
    }

    /** Restores this area's initial state. */
    static void reset() {
        data = ReplacementServer.load("/zhuanxianorders.json");
        places.clear();
        urges.clear();
    }

    /** The order as the app reads it: a whole-car order has no seat count. */
    private static JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        if (v.get("orderType").getAsInt() == 1) v.add("peopleNumber", JsonNull.INSTANCE);
        return v;
    }

    private static JsonObject order(Map<String, String> f) throws ReplacementServer.Fail {
        JsonObject o = ZhuanxianRoutes.orders.get(longOf(f, "orderId"));
        if (o == null) throw new ReplacementServer.Fail(1, "订单不存在");
        return o;
    }

    /** Cancels before the trip starts; a balance prepayment goes back to the balance. */
    private static JsonObject cancel(JsonObject o, String cause) throws ReplacementServer.Fail {
        int s = o.get("status").getAsInt();
        if (s >= 4) throw new ReplacementServer.Fail(1, s == 4 ? "行程已开始，无法取消" : "订单已结束");
        if ("balance".equals(str(o, "prePayTypeDetail"))) {
            JsonObject m = ZhuanxianRoutes.memberById(o.get("passengerId").getAsLong());
            double paid = o.get("budgetPay").getAsDouble();
            m.addProperty("memberBalance", round(m.get("memberBalance").getAsDouble() + paid));
            PersonalMoreRoutes.addLedger(m.get("memberAccount").getAsString(), paid, "专线退款");
        }
        o.addProperty("status", 6);
        o.addProperty("cancelCause", cause);
        told(o, "CANCEL_ORDER_ZHUANXIAN", "订单已取消");
        return new JsonObject();
    }

    /** Holds the push of the order's move for its passenger (the types zhuanxian PushReceiver reads). */
    private static JsonObject told(JsonObject o, String type, String text) {
        ReplacementServer.pushOrder(o.get("passengerId").getAsLong(), o.get("orderId").getAsLong(), type, "专线", text);
        return o;
    }

    /** Takes the amount from the member: "balance" lowers the balance, "sign" needs the right to sign. */
    private static void charge(JsonObject o, String payType, double amount, String text) throws ReplacementServer.Fail {
        JsonObject m = ZhuanxianRoutes.memberById(o.get("passengerId").getAsLong());
        if ("sign".equals(payType)) {
            if (!m.get("memberCanSign").getAsBoolean()) throw new ReplacementServer.Fail(1, "您没有签单权限");
        } else if ("balance".equals(payType)) {
            double balance = m.get("memberBalance").getAsDouble();
            if (balance < amount) throw new ReplacementServer.Fail(1, "余额不足");
            m.addProperty("memberBalance", round(balance - amount));
            PersonalMoreRoutes.addLedger(m.get("memberAccount").getAsString(), -amount, text);
        } else {
            throw new ReplacementServer.Fail(400, "payType: " + payType);
        }
    }

    /** The order of the form, moved from status "from" to "to". */
    private static JsonObject move(Map<String, String> f, int from, int to) throws ReplacementServer.Fail {
        JsonObject o = order(f);
        if (o.get("status").getAsInt() != from) {
            throw new ReplacementServer.Fail(1, "订单状态不符: " + o.get("status").getAsInt());
        }
        o.addProperty("status", to);
        return o;
    }

    private static boolean awaitingPay(JsonObject o) {
        return o.get("status").getAsInt() == 4 && o.get("treatment").getAsBoolean();
    }

    private static boolean canPrePay(JsonObject o) {
        return o.get("status").getAsInt() <= 4 && !o.get("treatment").getAsBoolean() && prepaid(o) == 0;
    }

    private static JsonObject unpaid(Map<String, String> f) throws ReplacementServer.Fail {
        JsonObject o = order(f);
        if (!awaitingPay(o)) throw new ReplacementServer.Fail(1, "订单无需支付");
        return o;
    }

    private static JsonObject prePayable(Map<String, String> f) throws ReplacementServer.Fail {
        JsonObject o = order(f);
        if (!canPrePay(o)) throw new ReplacementServer.Fail(1, prepaid(o) > 0 ? "订单已预付" : "订单无需预付");
        return o;
    }

    private static JsonObject payable(Map<String, String> f) throws ReplacementServer.Fail {
        JsonObject o = order(f);
        if (!awaitingPay(o) && !canPrePay(o)) throw new ReplacementServer.Fail(1, "订单无需支付");
        return o;
    }

    /** What was paid ahead: the booked budgetPay once a prepayment went through. */
    private static double prepaid(JsonObject o) {
        String detail = str(o, "prePayTypeDetail");
        return detail == null || detail.isEmpty() ? 0 : o.get("budgetPay").getAsDouble();
    }

    /** What is left to pay: the fare less what was paid ahead. */
    private static double due(JsonObject o) {
        return round(Math.max(0, o.get("realPay").getAsDouble() - prepaid(o)));
    }

    private static Map<String, Object> wx(JsonObject o) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", true);
        out.put("toType", "order_pay");
        out.put("enDate", o.get("orderId").getAsString() + "-" + System.currentTimeMillis());
        out.put("retmsg", "ok");
        return out;
    }

    private static Map<String, Object> alipay(JsonObject o, double amount) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("url", System.getProperty("garvoza.host") + "stub/alipay/pay?orderId=" + o.get("orderId").getAsLong() + "&amount=" + amount);
        return out;
    }

    /** The driver of the order's car (QR booking), else the first driver whose car runs the order's line. */
    private static JsonObject driverFor(JsonObject o) {
        long carId = o.has("carId") ? o.get("carId").getAsLong() : 0;
        for (JsonElement e : data.getAsJsonArray("drivers")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject car = car(d.get("carId").getAsLong());
            if (carId != 0 ? d.get("carId").getAsLong() == carId
                    : car != null && car.get("lineId").getAsLong() == o.get("lineId").getAsLong()) {
                return d;
            }
        }
        return null;
    }

    private static JsonObject driver(long employId) {
        for (JsonElement e : data.getAsJsonArray("drivers")) {
            if (e.getAsJsonObject().get("employId").getAsLong() == employId) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject car(long carId) {
        for (JsonElement e : ZhuanxianRoutes.zhuanxian.getAsJsonArray("cars")) {
            if (e.getAsJsonObject().get("carId").getAsLong() == carId) return e.getAsJsonObject();
        }
        return null;
    }

    private static double[] place(long employId) throws ReplacementServer.Fail {
        double[] p = places.get(employId);
        if (p != null) return p;
        JsonObject d = driver(employId);
        if (d == null) throw new ReplacementServer.Fail(1, "司机不存在");
        return new double[]{d.get("lat").getAsDouble(), d.get("lng").getAsDouble()};
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double money(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static long longOf(Map<String, String> f, String key) throws ReplacementServer.Fail {
        try {
            return Long.parseLong(ReplacementServer.need(f, key));
        } catch (NumberFormatException e) {
            throw new ReplacementServer.Fail(400, key + ": " + f.get(key));
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
