/*
 * One car-type line of an order request: count, coupon, pricing area, prepay amount and unit
 * prices, with the employ ids held as one string.
 */
package com.garvoza.client.zhuanche.entry;

/**
 * 下单时提交的车型（carTypes 为它的 JSON 数组）
 */
public class ZcCarType {
    public long carTypeId;
    public int number;
    public long couponIds;
    public long areaId;
    public double budgetPay;
    public double startPrice;
    public double mileagePrice;
    public double travelTimePrice;
    public String employIds;
    public double couponMoney;
}
