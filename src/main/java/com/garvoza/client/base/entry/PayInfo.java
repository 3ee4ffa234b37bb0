/*
 * Holds the single URL field of the payment reply.
 */
package com.garvoza.client.base.entry;

/**
 * 支付宝支付信息
 */
public class PayInfo {
    public String url;
}
