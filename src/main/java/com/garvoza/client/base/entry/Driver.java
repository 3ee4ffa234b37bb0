/*
 * Holds one driver's id, name, head image, map position, rating, counters, status and car details.
 */
package com.garvoza.client.base.entry;

/**
 * 附近/常用司机
 */
public class Driver {
    public long driverId;
    public String driverName;
    public String driverHead;
    public double driverLat;
    public double driverLng;
    public double driverStar;
    public int driverTimes;
    public int driverJialing;
    public int driverStatus;
    public String zhuan_carName;
    public String zhuan_carNumber;
    public String zhuan_carTypeName;
}
