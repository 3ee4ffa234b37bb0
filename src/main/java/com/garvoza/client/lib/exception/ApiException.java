package com.garvoza.client.lib.exception;

/**
 * A reply whose envelope code is not 0: the server's code and message.
 */
public class ApiException extends RuntimeException {

    public int code;
    public String message;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
