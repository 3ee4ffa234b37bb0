/*
 * Wraps the list of activities returned by a query.
 */
package com.garvoza.client.base.entry;

import java.util.List;

/**
 * 活动查询结果
 */
public class EventRes {
    public List<Event> list;
}
