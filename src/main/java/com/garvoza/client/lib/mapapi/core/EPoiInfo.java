/*
 * Plain data holder for one POI: its name, address, city and coordinates.
 */
package com.garvoza.client.lib.mapapi.core;

import com.garvoza.client.lib.mapapi.model.ELatLng;

/**
 * poi 点信息
 */
public class EPoiInfo {

    public String name;
    public String address;
    public String city;
    public ELatLng location;

}
