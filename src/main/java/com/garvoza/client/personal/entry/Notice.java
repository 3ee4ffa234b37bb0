package com.garvoza.client.personal.entry;

/**
 * 公告: url is optional.
 */
public class Notice {
    public long created;
    public String content;
    public String url;
}
