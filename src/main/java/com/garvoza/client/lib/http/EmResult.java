package com.garvoza.client.lib.http;

/**
 * 服务器返回的数据外壳: code 0 is success, data is the payload, message the server's text.
 */
public class EmResult<T> {
    public int code;
    public String message;
    public T data;
}
