package com.garvoza.client.lib.http;

import java.util.List;

/**
 * Envelope of the list-style calls: same as EmResult, with a list as payload.
 */
public class EmListResult<T> {
    public int code;
    public String message;
    public List<T> data;
}
