/*
 * Carries the order-creation reply: whether prepayment is due, which payment channels are allowed,
 * the prepay amount, and the order group id and type.
 */
package com.garvoza.client.zhuanche.entry;

/**
 * 专车下单结果：是否需要预付及可用的支付方式
 */
public class CreateResult {
    public boolean prePay;
    public boolean aliPay;
    public boolean weixinPay;
    /**
     * 签单（挂账）
     */
    public boolean overdraw;
    public boolean unionPay;
    public boolean bestPay;
    /**
     * 预付金额
     */
    public double budgetPay;
    public long orderGroupId;
    public String groupType;
}
