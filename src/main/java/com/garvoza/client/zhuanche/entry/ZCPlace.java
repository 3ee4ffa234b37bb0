/*
 * Holds a driver's latitude and longitude as RModel.queryPlace returns them.
 */
package com.garvoza.client.zhuanche.entry;

/**
 * 司机位置
 */
public class ZCPlace {
    public double lat;
    public double lng;
}
