/*
 * Holds one activity's id, two image links and chainedAddress.
 */
package com.garvoza.client.base.entry;

/**
 * 活动
 */
public class Event {
    public long id;
    public String businessActivityImage;
    public String centreActivityImage;
    public String chainedAddress;
}
