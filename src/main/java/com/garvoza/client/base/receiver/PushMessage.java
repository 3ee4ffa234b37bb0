package com.garvoza.client.base.receiver;

import com.google.gson.JsonElement;

/**
 * 推送消息: type chooses the module, data is e.g. the order id.
 */
public class PushMessage {
    public String type;
    public JsonElement data;
    public String title;
    public String description;
}
