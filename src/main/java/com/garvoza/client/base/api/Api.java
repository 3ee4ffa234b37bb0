/*
 * Builds one Retrofit proxy per backend from the shared HttpClient, each bound to its own Config
 * host, and exposes all four as public fields of a single lazily created Api.
 */
package com.garvoza.client.base.api;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.http.HttpClient;

public class Api {
    public DjService djService;
    public WxService wxService;
    public ZxService zxService;
    public ZcService zcService;

    /**
     * The holder class, and so the Api constructor, is initialized only on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }

    public static Api getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Api() {
        djService = HttpClient.getInstance().createApi(Config.djHost, DjService.class);
        wxService = HttpClient.getInstance().createApi(Config.wxHost, WxService.class);
        zxService = HttpClient.getInstance().createApi(Config.zxHost, ZxService.class);
        zcService = HttpClient.getInstance().createApi(Config.zcHost, ZcService.class);
    }
}
