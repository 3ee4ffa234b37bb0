package com.garvoza.client.base.entry;

/**
 * 订单状态变化，通知进行中页面刷新（EventBus）
 */
public class XRunEvent {
}
