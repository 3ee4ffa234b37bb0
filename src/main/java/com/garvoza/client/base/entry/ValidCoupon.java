/*
 * Holds a coupon usable when ordering: its type and value, the line and company it is tied to, its
 * validity times, and a local selection flag.
 */
package com.garvoza.client.base.entry;

/**
 * 下单时可用的优惠券
 */
public class ValidCoupon {
    public long couponId;
    public String couponTitle;
    /**
     * 0 折扣，1 金额
     */
    public int couponType;
    /**
     * 折扣，8 表示八折
     */
    public double couponDiscount;
    public double couponMoney;
    public long withLineId;
    public String withLineName;
    public long withCompanyId;
    public String withCompanyName;
    public long startTime;
    /**
     * 0 表示不过期
     */
    public long endTime;
    /**
     * 本地选中状态
     */
    public boolean selected;
}
