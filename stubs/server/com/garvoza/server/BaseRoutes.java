package com.garvoza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/** Replacement server paths for the base screens: alarm, events, misc (issues 6, 8, 11), pages and pictures (17). */
class BaseRoutes {

    /** Adds this area's paths to {@link ReplacementServer#ROUTES}. */
    static void register() {
        registerEvents();
        registerAlarms();
        registerPages();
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
        // The operator publishes a new event (serviceType; image and link paths, its page's title and text optional)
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
                event.addProperty("title", f.getOrDefault("title", ""));
                event.addProperty("text", f.getOrDefault("text", ""));
                events.add(event);
                ReplacementServer.pushAll("NEW_ACTIVITY", "新活动", event.get("title").getAsString(), id);
                return event;
            }
        });
    }

    static void resetEvents() {
        events = ReplacementServer.load("/events.json").getAsJsonArray("events");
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

    // ---- pages and pictures (issue 17): what the data links to, as plain pages and placeholder pictures ----

    static void registerPages() {
        // the mall tab's page (GlscActivity.MALL_PATH), from the catalogue's "mall"
        ReplacementServer.ROUTES.put("jnglsc/index.html", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) {
                JsonObject mall = ReplacementServer.catalogue.getAsJsonObject("mall");
                return page(mall.get("title").getAsString(), mall.get("text").getAsString());
            }
        });
        // an event's page, from the event that links it
        ReplacementServer.ROUTES.put("events/*", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                for (JsonElement e : events) {
                    JsonObject event = e.getAsJsonObject();
                    if (event.get("chainedAddress").getAsString().equals(f.get("path"))) {
                        return page(event.get("title").getAsString(), event.get("text").getAsString());
                    }
                }
                throw new ReplacementServer.Fail(404, "no such page: " + f.get("path"));
            }
        });
        // an event's pictures (centreActivityImage starts with "/")
        ReplacementServer.ROUTES.put("images/*", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                for (JsonElement e : events) {
                    JsonObject event = e.getAsJsonObject();
                    if (event.get("businessActivityImage").getAsString().equals(f.get("path"))
                            || event.get("centreActivityImage").getAsString().equals("/" + f.get("path"))) {
                        return picture();
                    }
                }
                throw new ReplacementServer.Fail(404, "no such picture: " + f.get("path"));
            }
        });
        // the car types' pictures ("photo": checked and unchecked, comma separated)
        ReplacementServer.ROUTES.put("img/*", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                for (JsonElement t : ZhuancheRoutes.zc.getAsJsonArray("carTypes")) {
                    for (String photo : t.getAsJsonObject().get("photo").getAsString().split(",")) {
                        if (photo.equals(f.get("path"))) return picture();
                    }
                }
                throw new ReplacementServer.Fail(404, "no such picture: " + f.get("path"));
            }
        });
    }

    /** A plain page of a data entry: its title as heading, its text as the paragraph. */
    static LoginRoutes.Html page(String title, String text) {
        return new LoginRoutes.Html(title, "<p>" + text + "</p>");
    }

    /** A placeholder picture: a plain grey PNG, 320 x 160. */
    static byte[] picture() {
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, 0xCCCCCC);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
