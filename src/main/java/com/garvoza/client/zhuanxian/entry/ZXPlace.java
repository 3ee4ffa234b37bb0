/*
 * Holds one coordinate pair, as latitude and longitude.
 */
package com.garvoza.client.zhuanxian.entry;

/**
 * 司机位置
 */
public class ZXPlace {
    public double latitude;
    public double longitude;
}
