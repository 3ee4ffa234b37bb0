/*
 * Holds a place's name, address, city and coordinates. The object is mutable, can be reset with
 * clear, and moves between Android components as a Parcelable.
 */
package com.garvoza.client.base.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地点：名称、地址、城市和坐标
 */
public class Site implements Parcelable {
    public String name;
    public String address;
    public String cityName;
    public double latitude;
    public double longitude;

    public Site() {
    }

    /**
     * Reads three strings and then two doubles, the same order writeToParcel uses.
     */
    protected Site(Parcel in) {
        name = in.readString();
        address = in.readString();
        cityName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    /**
     * 清空所有字段
     */
    public void clear() {
        name = null;
        address = null;
        cityName = null;
        // After clear, a Site has null strings and 0.0 coordinates, the same state as a new
        // Site().
        latitude = 0;
        longitude = 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(cityName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds Site objects and arrays from a Parcel through this creator.
     */
    public static final Creator<Site> CREATOR = new Creator<Site>() {
        @Override
        public Site createFromParcel(Parcel in) {
            return new Site(in);
        }

        @Override
        public Site[] newArray(int size) {
            return new Site[size];
        }
    };
}
