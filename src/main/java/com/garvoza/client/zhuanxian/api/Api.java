/*
 * Holds the two zhuanxian HTTP service objects, each created once from HttpClient.
 */
package com.garvoza.client.zhuanxian.api;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.http.HttpClient;

/**
 * 专线接口：DjService 在 djHost，ZxService 在 zxHost
 */
public class Api {
    public DjService djService;
    public ZxService zxService;

    /**
     * The holder class defers creating INSTANCE until getInstance first runs, and JVM class
     * initialisation makes that creation happen only once.
     */
    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }

    public static Api getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Api() {
        djService = HttpClient.getInstance().createApi(Config.djHost, DjService.class);
        zxService = HttpClient.getInstance().createApi(Config.zxHost, ZxService.class);
    }
}
