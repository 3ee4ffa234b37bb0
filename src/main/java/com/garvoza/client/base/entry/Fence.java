/*
 * Holds a fence's id, name, city, numeric center and raw data behind getters only. Nothing in the
 * class assigns the fields, so they stay null and 0 unless set from outside it.
 */
package com.garvoza.client.base.entry;

/**
 * 电子围栏
 */
public class Fence {
    private long id;
    private String fenceName;
    private String city;
    /**
     * Here the center is a double, while StartFence and EndFence keep it as a string.
     */
    private double centerLat;
    private double centerLng;
    private String fenceData;

    public long getId() {
        return id;
    }

    public String getFenceName() {
        return fenceName;
    }

    public String getCity() {
        return city;
    }

    public double getCenterLat() {
        return centerLat;
    }

    public double getCenterLng() {
        return centerLng;
    }

    public String getFenceData() {
        return fenceData;
    }
}
