/*
 * Extends BaseOrder with the fields of a line order: driver identity and rating, start and end
 * coordinates, plate number, passenger count, and both the metered price and the amount actually
 * paid.
 */
package com.garvoza.client.zhuanxian.entry;

import com.garvoza.client.base.entry.BaseOrder;

public class ZXOrder extends BaseOrder {

    public long orderId;
    public String orderNo;
    public String orderContent;
    public long employId;
    public String employPhone;
    public String employPhoto;
    public String employNo;
    public String employName;
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
    public String peopleNumber; //搭载人数
    public double employScore;
    public double orderScore;
    public String carNumber; //车牌号
    public double realPay; //实付款
    public String prePayTypeDetail;  //支付类型
    public double budgetPay;  //计价器标价
}
