package com.garvoza.client.personal.api;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.http.HttpClient;

/**
 * 个人中心接口, on the member host (Config.djHost) like base's DjService.
 */
public class Api {
    public DjService djService;

    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }

    public static Api getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Api() {
        djService = HttpClient.getInstance().createApi(Config.djHost, DjService.class);
    }
}
