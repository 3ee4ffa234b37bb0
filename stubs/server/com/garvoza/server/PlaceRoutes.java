package com.garvoza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Replacement server paths for the saved places and pickers (issue 4). */
class PlaceRoutes {

    /** Fences and lines of the intercity picker, from "/places.json". */
    static JsonObject places;
    /** Saved (usual) addresses by passengerId. */
    static final Map<Long, List<JsonObject>> addresses = new HashMap<>();
    static long nextAddressId;

    /** Adds this area's paths to {@link ReplacementServer#ROUTES}. */
    static void register() {
        // W1 常用地址: save one for the passenger
        ReplacementServer.ROUTES.put("api/passenger/saveAddress", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                long passengerId = passenger(f);
                JsonObject a = new JsonObject();
                a.addProperty("id", nextAddressId++);
                a.addProperty("address", ReplacementServer.need(f, "address"));
                a.addProperty("addressDetail", f.get("addressDetail"));
                a.addProperty("latitude", Double.parseDouble(ReplacementServer.need(f, "latitude")));
                a.addProperty("longitude", Double.parseDouble(ReplacementServer.need(f, "longitude")));
                a.addProperty("type", f.containsKey("type") ? Integer.parseInt(f.get("type")) : 0);
                list(passengerId).add(a);
                return a;
            }
        });
        // W2 the passenger's saved addresses, oldest first
        ReplacementServer.ROUTES.put("api/passenger/queryAddress", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                return list(passenger(f));
            }
        });
        // W3 remove one of the passenger's saved addresses
        ReplacementServer.ROUTES.put("api/passenger/removeAddress", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                long addressId = Long.parseLong(ReplacementServer.need(f, "addressId"));
                List<JsonObject> list = list(passenger(f));
                for (JsonObject a : list) {
                    if (a.get("id").getAsLong() == addressId) {
                        list.remove(a);
                        return a;
                    }
                }
                throw new ReplacementServer.Fail(1, "地址不存在");
            }
        });
        // X2 起点城市/围栏列表: fenceId 0 lists start fences (haveLine: a line starts there); a fence id
        // lists the other fences (haveLine: a line runs from that fence to it). Cities nearest the
        // point come first.
        ReplacementServer.ROUTES.put("api/fence/findStartCityList", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                final double lat = number(f, "startLat");
                final double lng = number(f, "startLng");
                long fenceId = f.containsKey("fenceId") ? Long.parseLong(f.get("fenceId")) : 0;
                final Map<String, JsonObject> cities = new LinkedHashMap<>();
                final Map<String, Double> nearest = new HashMap<>();
                for (JsonElement e : places.getAsJsonArray("fences")) {
                    JsonObject fence = e.getAsJsonObject();
                    long id = fence.get("id").getAsLong();
                    if (id == fenceId) continue;
                    JsonObject out = fenceJson(fence);
                    out.addProperty("haveLine", fenceId == 0 ? hasLineFrom(id) : hasLine(fenceId, id));
                    String city = fence.get("city").getAsString();
                    JsonObject c = cities.get(city);
                    if (c == null) {
                        c = new JsonObject();
                        c.addProperty("city", city);
                        c.add("fences", new JsonArray());
                        cities.put(city, c);
                    }
                    c.getAsJsonArray("fences").add(out);
                    double d = Math.hypot(fence.get("centerLat").getAsDouble() - lat, fence.get("centerLng").getAsDouble() - lng);
                    if (!nearest.containsKey(city) || d < nearest.get(city)) nearest.put(city, d);
                }
                List<String> order = new ArrayList<>(cities.keySet());
                Collections.sort(order, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return Double.compare(nearest.get(a), nearest.get(b));
                    }
                });
                List<JsonObject> result = new ArrayList<>();
                for (String city : order) result.add(cities.get(city));
                return result;
            }
        });
    }

    /** Restores this area's initial state. */
    static void reset() {
        places = ReplacementServer.load("/places.json");
        addresses.clear();
        nextAddressId = 1;
    }

    /** The passengerId of a known member, or code -5. */
    private static long passenger(Map<String, String> f) throws ReplacementServer.Fail {
        String v = f.get("passengerId");
        if (v != null && !v.isEmpty()) {
            long id = Long.parseLong(v);
            for (JsonObject m : ReplacementServer.members.values()) {
                if (m.get("memberId").getAsLong() == id) return id;
            }
        }
        throw new ReplacementServer.Fail(-5, "会员不存在");
    }

    private static List<JsonObject> list(long passengerId) {
        List<JsonObject> list = addresses.get(passengerId);
        if (list == null) {
            list = new ArrayList<>();
            addresses.put(passengerId, list);
        }
        return list;
    }

    private static double number(Map<String, String> f, String key) throws ReplacementServer.Fail {
        try {
            return Double.parseDouble(ReplacementServer.need(f, key));
        } catch (NumberFormatException e) {
            throw new ReplacementServer.Fail(400, "参数错误: " + key);
        }
    }

    /** A fence as the app reads it: fenceData is a JSON string of one polygon. */
    static JsonObject fenceJson(JsonObject fence) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "fenceName", "city", "centerLat", "centerLng"}) {
            out.add(key, fence.get(key));
        }
        JsonArray points = new JsonArray();
        for (JsonElement p : fence.getAsJsonArray("points")) {
            JsonObject point = new JsonObject();
            point.add("lat", p.getAsJsonArray().get(0));
            point.add("lng", p.getAsJsonArray().get(1));
            points.add(point);
        }
        JsonObject polygon = new JsonObject();
        polygon.addProperty("type", "polygon");
        polygon.add("points", points);
        JsonArray data = new JsonArray();
        data.add(polygon);
        out.addProperty("fenceData", data.toString());
        return out;
    }

    private static boolean hasLineFrom(long startFence) {
        for (JsonElement e : places.getAsJsonArray("lines")) {
            if (e.getAsJsonObject().get("startFence").getAsLong() == startFence) return true;
        }
        return false;
    }

    private static boolean hasLine(long startFence, long endFence) {
        for (JsonElement e : places.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("startFence").getAsLong() == startFence && line.get("endFence").getAsLong() == endFence) return true;
        }
        return false;
    }
}
