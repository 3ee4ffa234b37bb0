/*
 * Carries one text message as an event object.
 */
package com.garvoza.client.base.entry;

/**
 * EventBus 消息
 */
public class XMessage {
    public String message;
}
