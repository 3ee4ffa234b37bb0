package com.garvoza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/** Replacement server paths for the personal centre (issues 9, 10). */
class PersonalRoutes {

    private static final String P = "member/api/rest/v3/";

    /** Uploaded head photo of each phone, served at "stub/photo?phone=". */
    static final Map<String, byte[]> photos = new HashMap<>();
    /** Feedback texts of each phone, readable at "stub/feedback?phone=" (the operator's side). */
    static final Map<String, JsonArray> feedbacks = new HashMap<>();

    /** Adds this area's paths to {@link ReplacementServer#ROUTES}. */
    static void register() {
        Map<String, ReplacementServer.Handler> r = ReplacementServer.ROUTES;
        r.put(P + "uploadPhoto", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                String phone = ReplacementServer.need(f, "phone");
                JsonObject m = ReplacementServer.member(phone);
                byte[] photo;
                try {
                    photo = Files.readAllBytes(Paths.get(ReplacementServer.need(f, "photo")));
                    Files.delete(Paths.get(f.get("photo")));
                } catch (IOException e) {
                    throw new ReplacementServer.Fail(400, "图片读取失败");
                }
                if (photo.length == 0) throw new ReplacementServer.Fail(400, "图片为空");
                photos.put(phone, photo);
                // a new URL for each upload, so that caches do not keep the old picture
                m.addProperty("memberHead", System.getProperty("garvoza.host") + "stub/photo?phone="
                        + encode(phone) + "&v=" + System.nanoTime());
                return m.get("memberHead").getAsString();
            }
        });
        r.put("stub/photo", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                byte[] photo = photos.get(ReplacementServer.need(f, "phone"));
                if (photo == null) throw new ReplacementServer.Fail(404, "没有头像");
                return photo;
            }
        });
        r.put(P + "updateNameGender", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                JsonObject m = ReplacementServer.member(f.get("phone"));
                m.addProperty("memberName", ReplacementServer.need(f, "name"));
                m.addProperty("memberGender", ReplacementServer.need(f, "gender"));
                return new JsonObject();
            }
        });
        r.put(P + "updateCarNumber", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                JsonObject m = ReplacementServer.member(f.get("phone"));
                m.addProperty("memberCarId", ReplacementServer.need(f, "carNumber"));
                return new JsonObject();
            }
        });
        r.put(P + "updateEcnEcp", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                JsonObject m = ReplacementServer.member(f.get("phone"));
                m.addProperty("memberEcn", ReplacementServer.need(f, "memberEcn"));
                m.addProperty("memberEcp", ReplacementServer.need(f, "memberEcp"));
                return new JsonObject();
            }
        });
        r.put(P + "updateUsuallyAddress", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                JsonObject m = ReplacementServer.member(f.get("phone"));
                m.addProperty("memberUsual", ReplacementServer.need(f, "address"));
                m.addProperty("memberUsualLat", Double.parseDouble(ReplacementServer.need(f, "addressLat")));
                m.addProperty("memberUsualLng", Double.parseDouble(ReplacementServer.need(f, "addressLng")));
                return new JsonObject();
            }
        });
        r.put(P + "feedback", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                String phone = f.get("phone");
                ReplacementServer.member(phone);
                String content = ReplacementServer.need(f, "content");
                if (!feedbacks.containsKey(phone)) feedbacks.put(phone, new JsonArray());
                feedbacks.get(phone).add(content);
                return new JsonObject();
            }
        });
        r.put("stub/feedback", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                JsonArray list = feedbacks.get(ReplacementServer.need(f, "phone"));
                return list == null ? new JsonArray() : list;
            }
        });
    }

    /** Restores this area's initial state. */
    static void reset() {
        photos.clear();
        feedbacks.clear();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
