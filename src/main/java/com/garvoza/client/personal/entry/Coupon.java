/*
 * Holds one coupon entry as public fields, each named as its JSON key, with its rule details kept
 * in the nested CouponRule.
 */
package com.garvoza.client.personal.entry;

public class Coupon {

    public static class CouponRule {
        public String couponType;
        public String couponTypeName;
        public double discount;
        public double money;
        public String title;
        public int type;
        public long start;
        public long end;
    }

    public CouponRule couponRule;
    public long id;
    public int status;
    public long withCompanyId;
    public String withCompanyName;
    public long withLineId;
    public String withLineName;
}
