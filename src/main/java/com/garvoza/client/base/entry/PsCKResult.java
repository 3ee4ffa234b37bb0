/*
 * Holds the single boolean returned by a password check.
 */
package com.garvoza.client.base.entry;

/**
 * 密码校验结果
 */
public class PsCKResult {
    public boolean result;
}
