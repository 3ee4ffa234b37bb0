/*
 * Holds one saved address, its detail text, coordinates and an integer type code.
 */
package com.garvoza.client.base.entry;

/**
 * 常用地址
 */
public class AddressInfo {
    public long id;
    public String address;
    public String addressDetail;
    public double latitude;
    public double longitude;
    public int type;
}
