/*
 * Holds the two zhuanche services, each built by HttpClient against its own host from Config. The
 * single instance is created through a holder class, on the first getInstance call.
 */
package com.garvoza.client.zhuanche.api;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.http.HttpClient;

/**
 * 专车接口：DjService 在 djHost，ZcService 在 zcHost
 */
public class Api {
    public DjService djService;
    public ZcService zcService;

    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }

    public static Api getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Api() {
        djService = HttpClient.getInstance().createApi(Config.djHost, DjService.class);
        zcService = HttpClient.getInstance().createApi(Config.zcHost, ZcService.class);
    }
}
