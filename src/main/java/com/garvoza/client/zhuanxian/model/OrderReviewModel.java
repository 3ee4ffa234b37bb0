package com.garvoza.client.zhuanxian.model;

import com.garvoza.client.zhuanxian.contract.OrderReviewContract;

/**
 * 已评价订单：只查询订单
 */
public class OrderReviewModel extends ComModel implements OrderReviewContract.ORModel {
}
