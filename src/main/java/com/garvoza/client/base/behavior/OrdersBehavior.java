/*
 * One void call without arguments; the caller alone decides when it runs.
 */
package com.garvoza.client.base.behavior;

/**
 * 订单列表刷新
 */
public interface OrdersBehavior {
    void refreshOrders();
}
