/*
 * Carries the share-link reply; data holds the URL string.
 */
package com.garvoza.client.zhuanxian.entry;

public class LineResult {
    public String data;
}
