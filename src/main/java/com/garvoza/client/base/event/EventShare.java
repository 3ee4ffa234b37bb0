/*
 * Holds a single public, mutable transaction string and nothing else.
 */
package com.garvoza.client.base.event;

public class EventShare {
    public String transaction;
}
