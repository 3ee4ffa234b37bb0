/*
 * Carries one order as returned by findZCOne and queryZCOrders, adding driver, car, route
 * coordinates, scores and payment to BaseOrder; it has public fields and no logic.
 */
package com.garvoza.client.zhuanche.entry;

import com.garvoza.client.base.entry.BaseOrder;

public class ZCOrder extends BaseOrder{

    public long id;
    public long employId;
    public String employNo;
    public String employName;
    public String employPhone;
    public String carName;
    public String carNumber;
    public String carTypeName;
    public long runTime;
    public double employScore;
    public double mileage;
    public double endLng;
    public double endLat;
    public double startLat;
    public double startLng;
    public String orderContent;
    public double orderScore;
    public double realPay;
    public String employPhoto;

}
