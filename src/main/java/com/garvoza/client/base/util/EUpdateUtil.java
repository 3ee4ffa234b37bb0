package com.garvoza.client.base.util;

import com.garvoza.client.base.Config;

public class EUpdateUtil {

    /**
     * 版本检查地址 (GET), answered with the envelope whose data is {versionCode, versionName, url}.
     */
    public static String checkUrl() {
        return Config.djHost + "member/api/rest/v3/appVersion?appKey=" + Config.APP_KEY + "&platform=android";
    }
}
