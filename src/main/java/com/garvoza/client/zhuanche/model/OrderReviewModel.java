package com.garvoza.client.zhuanche.model;

import com.garvoza.client.zhuanche.contract.OrderReviewContract;

/**
 * 已评价订单：查询订单、收藏司机，与评价页相同
 */
public class OrderReviewModel extends OrderEstimateModel implements OrderReviewContract.ORModel {
}
