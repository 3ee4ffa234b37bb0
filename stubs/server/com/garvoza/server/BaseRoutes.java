package com.garvoza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Replacement server paths for the base screens: alarm, events, misc (issues 6, 8, 11). */
class BaseRoutes {

    /** Adds this area's paths to {@link ReplacementServer#ROUTES}. */
    static void register() {
        registerEvents();
        registerAlarms();
    }

    /** Restores this area's initial state. */
    static void reset() {
        resetEvents();
        resetAlarms();
    }

    // ---- events (issue 11): the events of "/events.json", pop-up ads by service type ----

    /** Published events, oldest first; paths in them are relative to the server. */
    static JsonArray events;
    static long nextEventId;
    /** How many event queries were answered (read by tests through "stub/eventQueries"). */
    static int eventQueries;

    static void registerEvents() {
        // W23 the events of one service type: {"list":[Event...]}, image and link as absolute URLs
        // (centreActivityImage stays a path starting with "/")
        ReplacementServer.ROUTES.put("api/sales/queryActivityByService", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                String type = ReplacementServer.need(f, "serviceType");
                String host = ReplacementServer.start();
                JsonArray list = new JsonArray();
                for (JsonElement e : events) {
                    JsonObject event = e.getAsJsonObject();
                    if (!type.equals(event.get("serviceType").getAsString())) continue;
                    JsonObject out = event.deepCopy();
                    String image = event.get("businessActivityImage").getAsString();
                    out.addProperty("businessActivityImage", image.isEmpty() ? "" : host + image);
                    out.addProperty("chainedAddress", host + event.get("chainedAddress").getAsString());
                    list.add(out);
                }
                JsonObject res = new JsonObject();
                res.add("list", list);
                eventQueries++;
                return res;
            }
        });
        ReplacementServer.ROUTES.put("stub/eventQueries", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) {
                return eventQueries;
            }
        });
        // The operator publishes a new event (serviceType; image and link paths optional)
        ReplacementServer.ROUTES.put("stub/event", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                JsonObject event = new JsonObject();
                long id = nextEventId++;
                event.addProperty("id", id);
                event.addProperty("serviceType", ReplacementServer.need(f, "serviceType"));
                event.addProperty("businessActivityImage", f.containsKey("businessActivityImage")
                        ? f.get("businessActivityImage") : "images/event" + id + "_business.png");
                event.addProperty("centreActivityImage", f.containsKey("centreActivityImage")
                        ? f.get("centreActivityImage") : "/images/event" + id + "_centre.png");
                event.addProperty("chainedAddress", f.containsKey("chainedAddress")
                        ? f.get("chainedAddress") : "events/" + id + ".html");
                events.add(event);
                ReplacementServer.pushAll("NEW_ACTIVITY", "新活动", "新活动上线", id);
                return event;
            }
        });
    }

    static void resetEvents() {
        try (InputStream in = ReplacementServer.class.getResourceAsStream("/events.json")) {
            events = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("events");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        nextEventId = 1;
        eventQueries = 0;
        for (JsonElement e : events) {
            nextEventId = Math.max(nextEventId, e.getAsJsonObject().get("id").getAsLong() + 1);
        }
    }

    // ---- alarms (orders): the one-tap 110 alarm of a running order ----

    /** Alarms received, oldest first. */
    static JsonArray alarms;

    static void registerAlarms() {
        // W4 at the host root: orderType (2 zhuanche, 5 zhuanxian), orderId, the passenger's place
        ReplacementServer.ROUTES.put("h5/v4/alarm/add", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                JsonObject alarm = new JsonObject();
                alarm.addProperty("id", alarms.size() + 1);
                alarm.addProperty("orderType", Integer.parseInt(ReplacementServer.need(f, "orderType")));
                alarm.addProperty("orderId", Long.parseLong(ReplacementServer.need(f, "orderId")));
                alarm.addProperty("address", f.get("address"));
                alarm.addProperty("latitude", Double.parseDouble(ReplacementServer.need(f, "latitude")));
                alarm.addProperty("longitude", Double.parseDouble(ReplacementServer.need(f, "longitude")));
                alarm.addProperty("time", System.currentTimeMillis());
                alarms.add(alarm);
                return new JsonObject();
            }
        });
        // What the alarm desk sees: every alarm received
        ReplacementServer.ROUTES.put("stub/alarms", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) {
                return alarms;
            }
        });
    }

    static void resetAlarms() {
        alarms = new JsonArray();
    }
}
