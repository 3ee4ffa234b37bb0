/*
 * Single callback that receives the tapped BaseOrder; implementers decide what a click does.
 */
package com.garvoza.client.base.adapter;

import com.garvoza.client.base.entry.BaseOrder;

/**
 * 订单列表的点击
 */
public interface OnOrderClickListener {

    void onOrderClick(BaseOrder order);
}
