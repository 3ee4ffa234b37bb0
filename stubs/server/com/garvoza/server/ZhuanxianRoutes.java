/*
 * Serves intercity line requests from in-memory data: handlers put into ReplacementServer.ROUTES
 * match the start and end points to fences from PlaceRoutes.places with a ray-casting polygon
 * test, then find lines whose own or station fences fit either way. Other handlers return the line
 * of a car, price a trip from the area's base price plus per-km and per-minute rates rounded to
 * cents, list a member's unused and unexpired coupons, and store new orders. reset() must run
 * before any handler, since it loads the zhuanxian data, clears the order, coupon and used-coupon
 * state, and starts order ids at 1. Each member's coupons are built from the templates the first
 * time they are looked up.
 */
package com.garvoza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Replacement server paths for the intercity booking and orders (issues 7, 8). The fences are
 * those of places.json ({@link PlaceRoutes#places}); lines, price areas, cars and coupons come
 * from "/zhuanxian.json".
 */
class ZhuanxianRoutes {

    /** Lines, areas, cars and coupon templates, from "/zhuanxian.json". */
    static JsonObject zhuanxian;
    /** Orders by orderId, in creation order. */
    static final Map<Long, JsonObject> orders = new LinkedHashMap<>();
    /** Each member's line coupons by memberId (made from the templates on first use). */
    static final Map<Long, List<JsonObject>> coupons = new HashMap<>();
    /** Coupon ids already used by an order. */
    static final Set<Long> usedCoupons = new HashSet<>();
    static long nextOrderId;

    /** Adds this area's paths to {@link ReplacementServer#ROUTES}. */
    static void register() {
        // X4 lines between the fence of the start point and the fence of the end point (either way)
        ReplacementServer.ROUTES.put("api/fence/findFenceLineList", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                JsonObject start = fenceAt(number(f, "startLat"), number(f, "startLng"));
                JsonObject end = fenceAt(number(f, "endLat"), number(f, "endLng"));
                List<JsonObject> result = new ArrayList<>();
                if (start == null || end == null) return result;
                long s = start.get("id").getAsLong();
                long e = end.get("id").getAsLong();
                for (JsonElement el : zhuanxian.getAsJsonArray("lines")) {
                    JsonObject line = el.getAsJsonObject();
                    boolean forward = onSide(line, "startFence", "otherStartFences", s) && onSide(line, "endFence", "otherEndFences", e);
                    boolean backward = onSide(line, "startFence", "otherStartFences", e) && onSide(line, "endFence", "otherEndFences", s);
                    if (!forward && !backward) continue;
                    JsonObject out = lineBase(line);
                    out.addProperty("id", line.get("lineId").getAsLong());
                    out.add("areaId", line.get("pincheAreaId"));
                    out.add("startFence", line.get("startFence"));
                    out.add("endFence", line.get("endFence"));
                    out.addProperty("otherStartFence", pipeList(line.getAsJsonArray("otherStartFences")));
                    out.addProperty("otherEndFence", pipeList(line.getAsJsonArray("otherEndFences")));
                    out.addProperty("isInEnd", String.valueOf(backward && !forward));
                    out.addProperty("sFenceid", s);
                    out.addProperty("eFenceid", e);
                    result.add(out);
                }
                return result;
            }
        });
        // D60 the line of the car whose QR code was scanned
        ReplacementServer.ROUTES.put("api/zhuanxian/findByCarid", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                JsonObject car = car(Long.parseLong(ReplacementServer.need(f, "carId")));
                if (car == null) throw new ReplacementServer.Fail(1, "车辆不存在");
                JsonObject line = line(car.get("lineId").getAsLong());
                JsonObject out = lineBase(line);
                out.addProperty("lineId", line.get("lineId").getAsLong());
                out.add("startFence", fenceJson(line.get("startFence").getAsLong()));
                out.add("endFence", fenceJson(line.get("endFence").getAsLong()));
                out.addProperty("otherStartFence", jsonList(line.getAsJsonArray("otherStartFences")));
                out.addProperty("otherEndFence", jsonList(line.getAsJsonArray("otherEndFences")));
                out.addProperty("isInEnd", "false");
                out.add("sFenceid", line.get("startFence"));
                out.add("eFenceid", line.get("endFence"));
                return out;
            }
        });
        // D61 price of one seat, car or parcel from the area's line price, the mileage (km) and time (min)
        ReplacementServer.ROUTES.put("api/zhuanxian/budgetedExpense", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                long areaId = Long.parseLong(ReplacementServer.need(f, "areaId"));
                JsonObject area = null;
                for (JsonElement el : zhuanxian.getAsJsonArray("areas")) {
                    if (el.getAsJsonObject().get("areaId").getAsLong() == areaId) area = el.getAsJsonObject();
                }
                if (area == null) throw new ReplacementServer.Fail(1, "线路区域不存在");
                JsonObject line = line(area.get("lineId").getAsLong());
                String type = area.get("type").getAsString();
                double mileage = number(f, "mileage");
                int time = (int) number(f, "time");
                double startPrice = line.get(type + "Money").getAsDouble();
                double mileagePrice = round(mileage * area.get("perKm").getAsDouble());
                double travelTimePrice = round(time * area.get("perMinute").getAsDouble());
                JsonObject budget = new JsonObject();
                budget.addProperty("startPrice", startPrice);
                budget.addProperty("mileage", mileage);
                budget.addProperty("mileagePrice", mileagePrice);
                budget.addProperty("travelTime", time);
                budget.addProperty("travelTimePrice", travelTimePrice);
                budget.addProperty("money", round(startPrice + mileagePrice + travelTimePrice));
                budget.addProperty("pay_detail", line.get("name").getAsString() + "：基础价" + startPrice + "元，每公里"
                        + area.get("perKm").getAsDouble() + "元，每分钟" + area.get("perMinute").getAsDouble() + "元");
                budget.addProperty("success", true);
                return budget;
            }
        });
        // D63 the member's usable line coupons (unused, not expired)
        ReplacementServer.ROUTES.put("api/zhuanxian/queryCoupon", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                List<JsonObject> usable = new ArrayList<>();
                long now = System.currentTimeMillis();
                for (JsonObject c : coupons(Long.parseLong(ReplacementServer.need(f, "passengerId")))) {
                    long end = c.get("endTime").getAsLong();
                    if (!usedCoupons.contains(c.get("couponId").getAsLong()) && (end == 0 || end > now)) usable.add(c);
                }
                return usable;
            }
        });
        // X8 a new line order (status 0); a coupon given is used up
        ReplacementServer.ROUTES.put("api/order/create", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                long passengerId = Long.parseLong(ReplacementServer.need(f, "passengerId"));
                if (memberById(passengerId) == null) throw new ReplacementServer.Fail(-5, "会员不存在");
                JsonObject line = line(Long.parseLong(ReplacementServer.need(f, "lineId")));
                if (line == null) throw new ReplacementServer.Fail(1, "线路不存在");
                String couponId = f.get("couponId");
                if (couponId != null && !couponId.isEmpty()) {
                    long id = Long.parseLong(couponId);
                    if (usedCoupons.contains(id) || !ownCoupon(passengerId, id)) throw new ReplacementServer.Fail(1, "优惠券不可用");
                    usedCoupons.add(id);
                }
                long orderId = nextOrderId++;
                JsonObject o = new JsonObject();
                o.addProperty("orderId", orderId);
                o.addProperty("orderNo", "CJZX" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + String.format(Locale.US, "%04d", orderId));
                for (String key : new String[]{"passengerName", "passengerPhone", "lineName", "companyName", "channelName",
                        "startAddress", "endAddress", "showName", "showPhone", "memo", "takeDeliveryName", "takeDeliveryPhone", "serverAddress"}) {
                    o.addProperty(key, f.get(key));
                }
                for (String key : new String[]{"orderType", "passengerId", "lineId", "companyId", "startTime", "serverDeadTime",
                        "carId", "reLine", "reLineTime"}) {
                    o.addProperty(key, Long.parseLong(ReplacementServer.need(f, key)));
                }
                for (String key : new String[]{"startLat", "startLng", "endLat", "endLng", "budgetPay", "reLineBudMoney"}) {
                    o.addProperty(key, number(f, key));
                }
                o.addProperty("couponId", couponId == null || couponId.isEmpty() ? 0 : Long.parseLong(couponId));
                o.addProperty("peopleNumber", ReplacementServer.need(f, "peopleNumber"));
                o.addProperty("serverTime", o.get("startTime").getAsLong());
                o.addProperty("created", System.currentTimeMillis());
                o.addProperty("status", 0);
                o.addProperty("treatment", false);
                o.addProperty("review", false);
                JsonObject car = car(o.get("carId").getAsLong());
                o.addProperty("carNumber", car == null ? null : car.get("carNumber").getAsString());
                o.addProperty("carName", car == null ? null : car.get("carName").getAsString());
                orders.put(orderId, o);
                return o;
            }
        });
    }

    /** Restores this area's initial state. */
    static void reset() {
        zhuanxian = ReplacementServer.load("/zhuanxian.json");
        orders.clear();
        coupons.clear();
        usedCoupons.clear();
        nextOrderId = 1;
    }

    /** The fields a line has in both answers (X4, D60). */
    private static JsonObject lineBase(JsonObject line) {
        JsonObject out = new JsonObject();
        JsonObject start = fence(line.get("startFence").getAsLong());
        JsonObject end = fence(line.get("endFence").getAsLong());
        out.add("name", line.get("name"));
        out.add("startCity", start.get("city"));
        out.add("startAddress", start.get("fenceName"));
        out.add("endCity", end.get("city"));
        out.add("endAddress", end.get("fenceName"));
        for (String key : new String[]{"companyId", "companyName", "pincheMoney", "baocheMoney", "jihuoMoney",
                "pincheAreaId", "baocheAreaId", "jihuoAreaId", "backPlus", "reLineOpen", "reLineDiscount"}) {
            out.add(key, line.get(key));
        }
        return out;
    }

    /** Whether the fence is the line's own fence of that side or one of its stations. */
    private static boolean onSide(JsonObject line, String own, String others, long fenceId) {
        if (line.get(own).getAsLong() == fenceId) return true;
        for (JsonElement el : line.getAsJsonArray(others)) {
            if (el.getAsJsonObject().get("fenceId").getAsLong() == fenceId) return true;
        }
        return false;
    }

    /** Stations as MapZX reads them: "id|money;id|money". */
    private static String pipeList(JsonArray stations) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement el : stations) {
            JsonObject st = el.getAsJsonObject();
            if (sb.length() > 0) sb.append(';');
            sb.append(st.get("fenceId").getAsLong()).append('|').append(st.get("pmoney").getAsDouble());
        }
        return sb.toString();
    }

    /** Stations as ZhuanXianActivity reads them: a JSON array text, each "fence" a JSON string. */
    private static String jsonList(JsonArray stations) {
        JsonArray out = new JsonArray();
        for (JsonElement el : stations) {
            JsonObject st = el.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("fenceId", st.get("fenceId"));
            o.add("pmoney", st.get("pmoney"));
            o.addProperty("fence", fenceJson(st.get("fenceId").getAsLong()).toString());
            out.add(o);
        }
        return out.toString();
    }

    /** A fence as the app reads it, centre as text (StartFence/EndFence). */
    private static JsonObject fenceJson(long id) {
        JsonObject out = PlaceRoutes.fenceJson(fence(id));
        out.addProperty("centerLat", out.get("centerLat").getAsString());
        out.addProperty("centerLng", out.get("centerLng").getAsString());
        return out;
    }

    private static JsonObject fence(long id) {
        for (JsonElement el : PlaceRoutes.places.getAsJsonArray("fences")) {
            if (el.getAsJsonObject().get("id").getAsLong() == id) return el.getAsJsonObject();
        }
        throw new IllegalStateException("no fence " + id);
    }

    /** The first fence whose polygon holds the point, or null. */
    private static JsonObject fenceAt(double lat, double lng) {
        for (JsonElement el : PlaceRoutes.places.getAsJsonArray("fences")) {
            JsonArray points = el.getAsJsonObject().getAsJsonArray("points");
            boolean inside = false;
            for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
                double yi = points.get(i).getAsJsonArray().get(0).getAsDouble(), xi = points.get(i).getAsJsonArray().get(1).getAsDouble();
                double yj = points.get(j).getAsJsonArray().get(0).getAsDouble(), xj = points.get(j).getAsJsonArray().get(1).getAsDouble();
                if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) inside = !inside;
            }
            if (inside) return el.getAsJsonObject();
        }
        return null;
    }

    static JsonObject line(long lineId) {
        for (JsonElement el : zhuanxian.getAsJsonArray("lines")) {
            if (el.getAsJsonObject().get("lineId").getAsLong() == lineId) return el.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject car(long carId) {
        for (JsonElement el : zhuanxian.getAsJsonArray("cars")) {
            if (el.getAsJsonObject().get("carId").getAsLong() == carId) return el.getAsJsonObject();
        }
        return null;
    }

    static JsonObject memberById(long memberId) {
        for (JsonObject m : ReplacementServer.members.values()) {
            if (m.get("memberId").getAsLong() == memberId) return m;
        }
        return null;
    }

    /** The member's coupons; an unknown member has none. Ids are memberId * 100 + n. */
    private static List<JsonObject> coupons(long memberId) {
        List<JsonObject> list = coupons.get(memberId);
        if (list == null) {
            list = new ArrayList<>();
            if (memberById(memberId) == null) return list;
            long now = System.currentTimeMillis();
            int n = 1;
            for (JsonElement el : zhuanxian.getAsJsonArray("coupons")) {
                JsonObject c = el.getAsJsonObject().deepCopy();
                long days = c.remove("days").getAsLong();
                c.addProperty("couponId", memberId * 100 + n++);
                c.addProperty("startTime", now);
                c.addProperty("endTime", days == 0 ? 0 : now + days * 24L * 3600 * 1000);
                list.add(c);
            }
            coupons.put(memberId, list);
        }
        return list;
    }

    private static boolean ownCoupon(long memberId, long couponId) {
        for (JsonObject c : coupons(memberId)) {
            if (c.get("couponId").getAsLong() == couponId) return true;
        }
        return false;
    }

    private static double number(Map<String, String> f, String key) throws ReplacementServer.Fail {
        try {
            return Double.parseDouble(ReplacementServer.need(f, key));
        } catch (NumberFormatException e) {
            throw new ReplacementServer.Fail(400, "参数错误: " + key);
        }
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }
}
