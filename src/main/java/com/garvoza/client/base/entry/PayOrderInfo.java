/*
 * Holds an order's payable total and its money parts as doubles. It also has one flag per payment
 * method and an overdraw flag.
 */
package com.garvoza.client.base.entry;

/**
 * 订单支付信息：费用明细与可用支付方式
 */
public class PayOrderInfo {
    public double payMoney;
    public double budgetPay;
    public double couponMoney;
    public double guoluMoney;
    public double otherMoney;
    public double preyMoney;
    public double realCash;
    public double yuanchengMoney;
    public boolean aliPay;
    public boolean weixinPay;
    public boolean unionPay;
    public boolean bestPay;
    public boolean overdraw;
}
