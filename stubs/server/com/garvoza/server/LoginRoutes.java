package com.garvoza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Replacement server paths for the log-in paths (issue 3): members by phone, their passwords,
 * the SMS code last sent to each phone (readable at "stub/sms?phone=", the SMS gateway's side),
 * identity-service bindings, and the agreement / privacy / price pages that EMUtil builds URLs for.
 */
class LoginRoutes {

    private static final String P = "member/api/rest/v3/";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Password of each phone that has set one. */
    static final Map<String, String> passwords = new HashMap<>();
    /** The SMS code last sent to each phone. */
    static final Map<String, String> smsCodes = new HashMap<>();
    /** Identity-service data -> authId, and authId -> bound phone. */
    static final Map<String, String> authIds = new HashMap<>();
    static final Map<String, String> authPhones = new HashMap<>();

    /** A web page: answered as text/html (see ReplacementServer.exchange), not as the envelope. */
    static final class Html {
        final String html;

        Html(String title, String body) {
            this.html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1>" + body + "</body></html>";
        }
    }

    /** Adds this area's paths to {@link ReplacementServer#ROUTES}. */
    static void register() {
        Map<String, ReplacementServer.Handler> r = ReplacementServer.ROUTES;
        r.put(P + "isNewMember", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                String phone = ReplacementServer.need(f, "phone");
                JsonObject res = new JsonObject();
                res.addProperty("isNewMember", !ReplacementServer.members.containsKey(phone));
                res.addProperty("password", passwords.containsKey(phone));
                res.addProperty("isLock", false);
                res.addProperty("lockMemo", "");
                return res;
            }
        });
        r.put(P + "smsCode", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                String phone = ReplacementServer.need(f, "phone");
                smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
                return "验证码已发送";
            }
        });
        // The SMS gateway's side: the code last sent to a phone.
        r.put("stub/sms", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                String code = smsCodes.get(ReplacementServer.need(f, "phone"));
                if (code == null) throw new ReplacementServer.Fail(404, "没有发给该手机号的短信");
                return code;
            }
        });
        r.put(P + "compareSmsCode", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                String phone = ReplacementServer.need(f, "phone");
                checkCode(phone, f.get("code"));
                // 绑定网证: authData is the authId answered by authWAuth
                if ("wAuth".equals(f.get("authType")) && authPhones.containsKey(f.get("authData"))) {
                    authPhones.put(f.get("authData"), phone);
                }
                return new JsonObject();
            }
        });
        r.put(P + "imageVerify", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                ReplacementServer.need(f, "phone");
                return new JsonObject();
            }
        });
        r.put(P + "comparePassword", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                String phone = ReplacementServer.need(f, "phone");
                ReplacementServer.member(phone);
                JsonObject res = new JsonObject();
                res.addProperty("result", f.get("password") != null && f.get("password").equals(passwords.get(phone)));
                return res;
            }
        });
        // Code login (a new phone becomes a member; a code with a password also sets it) or password login.
        r.put(P + "login5", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                String phone = ReplacementServer.need(f, "phone");
                String code = f.get("code");
                String password = f.get("password");
                if (code != null) {
                    checkCode(phone, code);
                    smsCodes.remove(phone);
                    JsonObject m = ReplacementServer.members.get(phone);
                    if (m == null) m = ReplacementServer.addMember(phone);
                    if (password != null) passwords.put(phone, password);
                    return m;
                }
                JsonObject m = ReplacementServer.member(phone);
                if (password == null || !password.equals(passwords.get(phone))) {
                    throw new ReplacementServer.Fail(1, "密码错误");
                }
                return m;
            }
        });
        r.put(P + "setPassword", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                String phone = ReplacementServer.need(f, "phone");
                ReplacementServer.member(phone);
                checkCode(phone, f.get("code"));
                smsCodes.remove(phone);
                passwords.put(phone, ReplacementServer.need(f, "password"));
                return new JsonObject();
            }
        });
        // 注销: the member and everything kept for its phone go.
        r.put(P + "loginOff", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                String phone = ReplacementServer.need(f, "phone");
                ReplacementServer.member(phone);
                ReplacementServer.members.remove(phone);
                ReplacementServer.devices.remove(phone);
                passwords.remove(phone);
                smsCodes.remove(phone);
                authPhones.values().remove(phone);
                return new JsonObject();
            }
        });
        // 网证登录: one authId per identity; hasBind once a phone was bound through compareSmsCode.
        r.put(P + "authWAuth", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) throws ReplacementServer.Fail {
                ReplacementServer.need(f, "bizSeq");
                String data = ReplacementServer.need(f, "idCardAuthData");
                String authId = authIds.get(data);
                if (authId == null) {
                    authId = UUID.randomUUID().toString();
                    authIds.put(data, authId);
                    authPhones.put(authId, null);
                }
                String phone = authPhones.get(authId);
                boolean hasBind = phone != null && ReplacementServer.members.containsKey(phone);
                Map<String, Object> res = new HashMap<>();
                res.put("authId", authId);
                res.put("hasBind", hasBind);
                res.put("memberPhone", hasBind ? phone : "");
                return res;
            }
        });
        r.put(P + "agreement", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) {
                String company = companyName();
                return new Html("服务协议", "<p>本协议是您与" + company + "之间关于使用出行服务的约定。</p>"
                        + "<p>您使用手机号登录即表示同意本协议。下单后请按约定时间到达上车地点,行程费用按"
                        + company + "公布的收费说明计算。</p>");
            }
        });
        r.put(P + "custom", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) {
                String company = companyName();
                return new Html("隐私政策", "<p>" + company + "仅为提供出行服务收集您的手机号、位置和订单信息,"
                        + "不会向第三方出售。注销帐号后,您的会员信息将被删除。</p>");
            }
        });
        r.put(P + "listAreas", new ReplacementServer.Handler() {
            @Override
            public Object handle(Map<String, String> f) {
                StringBuilder sb = new StringBuilder("<p>" + companyName() + "在以下城市提供服务,费用按里程和时长计算:</p><ul>");
                JsonArray cities = ReplacementServer.catalogue.getAsJsonArray("cities");
                for (JsonElement c : cities) {
                    sb.append("<li>").append(c.getAsString()).append("</li>");
                }
                return new Html("收费说明", sb.append("</ul>").toString());
            }
        });
    }

    /** Restores this area's initial state. */
    static void reset() {
        passwords.clear();
        smsCodes.clear();
        authIds.clear();
        authPhones.clear();
    }

    private static void checkCode(String phone, String code) throws ReplacementServer.Fail {
        if (code == null || code.isEmpty()) throw new ReplacementServer.Fail(400, "缺少参数: code");
        if (!code.equals(smsCodes.get(phone))) throw new ReplacementServer.Fail(1, "验证码错误");
    }

    /** The catalogue's company (there is one). */
    private static String companyName() {
        return ReplacementServer.catalogue.getAsJsonObject("company").get("companyName").getAsString();
    }
}
