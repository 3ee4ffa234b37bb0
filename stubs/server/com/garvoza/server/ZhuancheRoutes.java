/*
 * Books private car orders and takes their prepayment. create prices each requested car type with
 * budget and spends that type's coupon on its first car only. It then stores one order per car
 * under a new group and records the group's total for the prepay paths. Each prepay path first
 * passes group, which needs the group to be unpaid with prepay on, the form's groupType to be
 * "zhuanche", and any amount sent to be within 0.005 of the total. Only balancesignPay calls paid,
 * which sets prePaid on every order of the group so that ZhuancheOrderRoutes.move lets them go on.
 * In budget, a start price of 10 covering 3 km, 2 per km and 0.5 per minute gives 10 + 10 + 10 =
 * 30 for 8 km and 20 minutes.
 */
package com.garvoza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server paths for the private car booking and orders (issues 5, 6).
 * Catalogue: "/zhuanche.json" (car types with their service types and price rules, drivers, cars, the
 * coupons each member starts with). State: coupons per passenger, orders by id, prepay groups by id.
 * A service type's id is the same for every car type: the app sends the one of the first car type in the
 * list (ZCCarAdapter.queryServiceTypeId), whichever type is ordered.
 */
class ZhuancheRoutes {

    static JsonObject zc;
    /** Coupons per passenger id, issued from "newMemberCoupons" on first use; "used" marks a spent one. */
    static final Map<Long, List<JsonObject>> coupons = new HashMap<>();
    /** Orders by id (ZCOrder fields plus passengerId, orderGroupId, budgetPay, couponMoney, prePay, prePaid). */
    static final Map<Long, JsonObject> orders = new LinkedHashMap<>();
    /** Prepay groups by id: orderGroupId, groupType, passengerId, amount, prePay, paid, payType. */
    static final Map<Long, JsonObject> groups = new LinkedHashMap<>();
    static long nextOrderId;
    static long nextGroupId;

    /** Adds this area's paths to {@link ReplacementServer#ROUTES}. */
    static void register() {
        Map<String, ReplacementServer.Handler> r = ReplacementServer.ROUTES;
        r.put("api/zhuanche/listValidCouponsByPassenger", f -> {
            List<JsonObject> valid = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (JsonObject c : coupons(memberById(longOf(f, "passengerId")))) {
                long end = c.get("endTime").getAsLong();
                if (!c.get("used").getAsBoolean() && c.get("startTime").getAsLong() <= now && (end == 0 || end > now)) {
                    valid.add(c);
                }
            }
            return valid;
        });
        r.put("passenger/api/rest/v4up/queryNearEmploys", f -> {
            double lat = Double.parseDouble(ReplacementServer.need(f, "latitude"));
            double lng = Double.parseDouble(ReplacementServer.need(f, "longitude"));
            List<JsonElement> near = new ArrayList<>();
            for (JsonElement d : zc.getAsJsonArray("drivers")) {
                JsonObject o = d.getAsJsonObject();
                if (o.get("driverStatus").getAsInt() == 1 && km(lat, lng, o.get("driverLat").getAsDouble(),
                        o.get("driverLng").getAsDouble()) <= zc.get("nearKm").getAsDouble()) {
                    near.add(o);
                }
            }
            return near;
        });
        r.put("passenger/api/rest/v4up/getZhuanYuyueTime", f -> zc.get("appointmentMinutes").getAsLong() * 60000L);
        r.put("api/orders/v4up/queryCarTypes", f -> {
            String serviceType = ReplacementServer.need(f, "serviceType");
            long companyId = longOf(f, "companyId");
            List<JsonElement> types = new ArrayList<>();
            for (JsonElement t : zc.getAsJsonArray("carTypes")) {
                JsonObject o = t.getAsJsonObject();
                if (o.get("companyId").getAsLong() == companyId && serverType(o, serviceType) != null) {
                    types.add(o);
                }
            }
            return types;
        });
        r.put("common/api/rest/v4up/getZhuanPrice", f -> budget(longOf(f, "areaId"),
                Double.parseDouble(f.getOrDefault("mileage", "0")), Integer.parseInt(f.getOrDefault("time", "0"))));
        r.put("api/zhuanche/getZhuanCar", f -> {
            long id = longOf(f, "id");
            for (JsonElement c : zc.getAsJsonArray("cars")) {
                JsonObject car = c.getAsJsonObject();
                if (car.get("carId").getAsLong() == id) {
                    JsonObject out = car.deepCopy();
                    JsonObject driver = driver(car.get("driverId").getAsLong());
                    out.addProperty("driverName", driver == null ? "" : driver.get("driverName").getAsString());
                    return out;
                }
            }
            throw new ReplacementServer.Fail(1, "车辆不存在");
        });
        r.put("api/orders/v4up/create", ZhuancheRoutes::create);
        r.put("api/zhuanche/v4up/balancesignPay", f -> {
            JsonObject group = group(f, "amount");
            JsonObject m = memberById(longOf(f, "passengerId"));
            if (group.get("passengerId").getAsLong() != m.get("memberId").getAsLong()) {
                throw new ReplacementServer.Fail(1, "订单不属于该乘客");
            }
            String payType = ReplacementServer.need(f, "payType");
            double amount = group.get("amount").getAsDouble();
            double balance = m.get("memberBalance").getAsDouble();
            if ("sign".equals(payType)) {
                if (!m.get("memberCanSign").getAsBoolean()) throw new ReplacementServer.Fail(1, "您没有签单权限");
            } else if (!"balance".equals(payType)) {
                throw new ReplacementServer.Fail(400, "payType: " + payType);
            } else if (balance < amount) {
                throw new ReplacementServer.Fail(1, "余额不足");
            }
            m.addProperty("memberBalance", round(balance - amount));
            paid(group, payType);
            return new JsonObject();
        });
        r.put("api/cmspay/zhuanche/wx/prepay_app", f -> {
            JsonObject group = group(f, "amount");
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            out.addProperty("toType", "zhuanche_prepay");
            out.addProperty("enDate", group.get("orderGroupId").getAsString() + "-" + System.currentTimeMillis());
            out.addProperty("retmsg", "ok");
            return out;
        });
        r.put("api/cmspay/zhuanche/alipay/prepay_jsapi", f -> {
            JsonObject group = group(f, "amount");
            JsonObject out = new JsonObject();
            out.addProperty("url", System.getProperty("garvoza.host") + "stub/alipay/pay?orderGroupId="
                    + group.get("orderGroupId").getAsLong() + "&amount=" + group.get("amount").getAsDouble());
            return out;
        });
        r.put("api/zhuanche/v4up/unionpay/prepay", f -> "UP" + group(f, "txnAmt").get("orderGroupId").getAsLong()
                + System.currentTimeMillis());
        r.put("api/zhuanche/v4up/bestpay/prepay", f -> {
            JsonObject group = group(f, "amount");
            memberById(longOf(f, "memberId"));
            return "orderGroupId=" + group.get("orderGroupId").getAsLong() + "&amount=" + group.get("amount").getAsDouble();
        });
    }

    /** Restores this area's initial state. */
    static void reset() {
        zc = ReplacementServer.load("/zhuanche.json");
        coupons.clear();
        orders.clear();
        groups.clear();
        nextOrderId = 1;
        nextGroupId = 1;
    }

    /** C2: one order per car in carTypes, priced here from the route; one prepay group for them all. */
    private static Object create(Map<String, String> f) throws ReplacementServer.Fail {
        JsonObject m = memberById(longOf(f, "passengerId"));
        if (m.get("memberInBlackList").getAsBoolean()) throw new ReplacementServer.Fail(1, "您已被列入黑名单");
        long serviceTypeId = longOf(f, "serviceTypeId");
        JsonArray carTypes = JsonParser.parseString(ReplacementServer.need(f, "carTypes")).getAsJsonArray();
        if (carTypes.size() == 0) throw new ReplacementServer.Fail(1, "请选择车型");
        ReplacementServer.need(f, "startAddress");
        double mileage = Double.parseDouble(f.getOrDefault("mileage", "0"));
        int minutes = Integer.parseInt(f.getOrDefault("travelTime", "0"));
        JsonObject driver = driver(Long.parseLong(f.getOrDefault("driverId", "0")));
        long groupId = nextGroupId++;
        boolean prePay = false;
        double amount = 0;
        for (JsonElement e : carTypes) {
            JsonObject ct = e.getAsJsonObject();
            JsonObject type = null;
            JsonObject st = null;
            for (JsonElement t : zc.getAsJsonArray("carTypes")) {
                if (t.getAsJsonObject().get("typeId").getAsLong() == ct.get("carTypeId").getAsLong()) {
                    type = t.getAsJsonObject();
                    for (JsonElement s : type.getAsJsonArray("serverTypes")) {
                        if (s.getAsJsonObject().get("typeId").getAsLong() == serviceTypeId) st = s.getAsJsonObject();
                    }
                }
            }
            if (type == null || st == null) throw new ReplacementServer.Fail(1, "车型不支持该服务");
            double money = ((Number) budget(st.get("priceId").getAsLong(), mileage, minutes).get("money")).doubleValue();
            int number = ct.get("number").getAsInt();
            long couponId = ct.has("couponIds") ? ct.get("couponIds").getAsLong() : 0;
            double couponMoney = couponId > 0 ? spend(m, couponId, money) : 0;
            prePay |= st.get("prePay").getAsBoolean() && Boolean.parseBoolean(f.get("prePay"));
            for (int i = 0; i < number; i++) {
                JsonObject o = new JsonObject();
                long id = nextOrderId++;
                o.addProperty("id", id);
                o.addProperty("orderGroupId", groupId);
                o.addProperty("passengerId", m.get("memberId").getAsLong());
                for (String k : new String[]{"passengerName", "passengerPhone", "userPhone", "companyName", "channelName",
                        "startAddress", "endAddress", "flightNo", "trainNo", "memo"}) {
                    o.addProperty(k, f.get(k));
                }
                for (String k : new String[]{"startLat", "startLng", "endLat", "endLng"}) {
                    o.addProperty(k, Double.parseDouble(f.getOrDefault(k, "0")));
                }
                o.addProperty("companyId", longOf(f, "companyId"));
                o.addProperty("serverTime", longOf(f, "serverTime"));
                o.addProperty("bookStatus", Integer.parseInt(f.getOrDefault("bookStatus", "0")));
                o.addProperty("serviceType", st.get("name").getAsString());
                o.addProperty("serviceTypeId", serviceTypeId);
                o.addProperty("carTypeId", type.get("typeId").getAsLong());
                o.addProperty("carTypeName", type.get("typeName").getAsString());
                o.addProperty("mileage", mileage);
                o.addProperty("travelTime", minutes);
                o.addProperty("budgetPay", money);
                // 优惠券只抵扣第一辆车
                o.addProperty("couponId", i == 0 ? couponId : 0);
                o.addProperty("couponMoney", i == 0 ? couponMoney : 0);
                o.addProperty("employId", driver == null ? 0 : driver.get("driverId").getAsLong());
                o.addProperty("employName", driver == null ? "" : driver.get("driverName").getAsString());
                o.addProperty("carName", driver == null ? "" : driver.get("zhuan_carName").getAsString());
                o.addProperty("carNumber", driver == null ? "" : driver.get("zhuan_carNumber").getAsString());
                o.addProperty("status", 0);
                o.addProperty("treatment", false);
                o.addProperty("review", false);
                orders.put(id, o);
                amount += money - (i == 0 ? couponMoney : 0);
            }
        }
        for (JsonObject o : orders.values()) {
            if (o.get("orderGroupId").getAsLong() == groupId) {
                o.addProperty("prePay", prePay);
                o.addProperty("prePaid", false);
            }
        }
        JsonObject g = new JsonObject();
        g.addProperty("orderGroupId", groupId);
        g.addProperty("groupType", "zhuanche");
        g.addProperty("passengerId", m.get("memberId").getAsLong());
        g.addProperty("amount", round(amount));
        g.addProperty("prePay", prePay);
        g.addProperty("paid", false);
        groups.put(groupId, g);

        JsonObject settings = ReplacementServer.settings;
        JsonObject out = new JsonObject();
        out.addProperty("prePay", prePay);
        out.addProperty("aliPay", settings.get("aliPay").getAsBoolean());
        out.addProperty("weixinPay", settings.get("wxPay").getAsBoolean());
        out.addProperty("unionPay", settings.get("unionPay").getAsBoolean());
        out.addProperty("bestPay", zc.get("bestPay").getAsBoolean());
        out.addProperty("overdraw", m.get("memberCanSign").getAsBoolean());
        out.addProperty("budgetPay", round(amount));
        out.addProperty("orderGroupId", groupId);
        out.addProperty("groupType", "zhuanche");
        return out;
    }

    /** D49: start price covers startMileage km; then per km and per minute. */
    static Map<String, Object> budget(long priceId, double mileage, int minutes) throws ReplacementServer.Fail {
        for (JsonElement e : zc.getAsJsonArray("prices")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("priceId").getAsLong() != priceId) continue;
            double start = p.get("startPrice").getAsDouble();
            double startKm = p.get("startMileage").getAsDouble();
            double perKm = p.get("mileagePrice").getAsDouble();
            double perMin = p.get("travelTimePrice").getAsDouble();
            double kmFee = round(Math.max(0, mileage - startKm) * perKm);
            double timeFee = round(minutes * perMin);
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("money", round(start + kmFee + timeFee));
            b.put("startPrice", start);
            b.put("mileagePrice", kmFee);
            b.put("travelTimePrice", timeFee);
            b.put("mileage", mileage);
            b.put("travelTime", minutes);
            b.put("time", minutes);
            b.put("newAreaId", priceId);
            b.put("pay_detail", "起步价" + start + "元(含" + startKm + "公里)，里程费" + kmFee + "元，时长费" + timeFee + "元");
            b.put("success", true);
            return b;
        }
        throw new ReplacementServer.Fail(1, "暂无计价规则");
    }

    /** Marks the passenger's coupon used and answers its deduction on money (type 0: discount in tenths). */
    private static double spend(JsonObject member, long couponId, double money) throws ReplacementServer.Fail {
        for (JsonObject c : coupons(member)) {
            if (c.get("couponId").getAsLong() == couponId && !c.get("used").getAsBoolean()) {
                c.addProperty("used", true);
                if (c.get("couponType").getAsInt() == 0) {
                    return round(money * (10 - c.get("couponDiscount").getAsDouble()) / 10);
                }
                return Math.min(money, c.get("couponMoney").getAsDouble());
            }
        }
        throw new ReplacementServer.Fail(1, "优惠券不可用");
    }

    /** The unpaid prepay group of the form's orderGroupId, whose amount must equal the form's amount field. */
    private static JsonObject group(Map<String, String> f, String amountKey) throws ReplacementServer.Fail {
        JsonObject g = groups.get(longOf(f, "orderGroupId"));
        if (g == null || !"zhuanche".equals(f.get("groupType"))) throw new ReplacementServer.Fail(1, "订单不存在");
        if (!g.get("prePay").getAsBoolean() || g.get("paid").getAsBoolean()) throw new ReplacementServer.Fail(1, "订单无需支付");
        String amount = f.get(amountKey);
        if (amount != null && Math.abs(Double.parseDouble(amount) - g.get("amount").getAsDouble()) > 0.005) {
            throw new ReplacementServer.Fail(1, "支付金额不符");
        }
        return g;
    }

    private static void paid(JsonObject group, String payType) {
        group.addProperty("paid", true);
        group.addProperty("payType", payType);
        for (JsonObject o : orders.values()) {
            if (o.get("orderGroupId").getAsLong() == group.get("orderGroupId").getAsLong()) {
                o.addProperty("prePaid", true);
                o.addProperty("prePayType", payType);
            }
        }
    }

    private static List<JsonObject> coupons(JsonObject member) {
        long id = member.get("memberId").getAsLong();
        List<JsonObject> list = coupons.get(id);
        if (list == null) {
            list = new ArrayList<>();
            int n = 1;
            for (JsonElement e : zc.getAsJsonArray("newMemberCoupons")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("couponId", id * 100 + n++);
                c.addProperty("used", false);
                list.add(c);
            }
            coupons.put(id, list);
        }
        return list;
    }

    static JsonObject memberById(long id) throws ReplacementServer.Fail {
        for (JsonObject m : ReplacementServer.members.values()) {
            if (m.get("memberId").getAsLong() == id) return m;
        }
        throw new ReplacementServer.Fail(-5, "会员不存在");
    }

    private static JsonObject driver(long id) {
        for (JsonElement d : zc.getAsJsonArray("drivers")) {
            if (d.getAsJsonObject().get("driverId").getAsLong() == id) return d.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject serverType(JsonObject carType, String name) {
        for (JsonElement s : carType.getAsJsonArray("serverTypes")) {
            if (name.equals(s.getAsJsonObject().get("name").getAsString())) return s.getAsJsonObject();
        }
        return null;
    }

    static long longOf(Map<String, String> f, String key) throws ReplacementServer.Fail {
        try {
            return Long.parseLong(ReplacementServer.need(f, key));
        } catch (NumberFormatException e) {
            throw new ReplacementServer.Fail(400, key + ": " + f.get(key));
        }
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
