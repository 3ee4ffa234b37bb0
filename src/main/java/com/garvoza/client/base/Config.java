package com.garvoza.client.base;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 配置. The four hosts are one server, taken from the system property "garvoza.host"
 * (default http://localhost:8080/), always ending in "/".
 */
public class Config {

    public static final String APP_KEY = "YOUR_APP_KEY";

    // 渠道码, may stay empty
    public static final String AC_KEY = "";

    // 主业务: 0 代驾, 1 专车, 2 租车, 3 跑腿, 4 货运, 5 专线, 6 加油站
    public static final int MAIN_SERVICE = 1;

    public static String djHost = host();
    public static String wxHost = host();
    public static String zxHost = host();
    public static String zcHost = host();

    // 微信回调结果, set by the WeChat callback screen, read and cleared by the pay screens
    public static BaseResp wxResp;

    private static String host() {
        String host = System.getProperty("garvoza.host", "http://localhost:8080/");
        return host.endsWith("/") ? host : host + "/";
    }
}
