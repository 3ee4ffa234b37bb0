/*
 * Holds fields shared by orders: status, treatment and review flags, server time, and both
 * addresses.
 */
package com.garvoza.client.base.entry;

/**
 * 订单公共字段
 */
public class BaseOrder {
    public int status;
    public boolean treatment;
    public boolean review;
    public long serverTime;
    public String startAddress;
    public String endAddress;
    /**
     * 1 预约单
     */
    public int bookStatus;
}
