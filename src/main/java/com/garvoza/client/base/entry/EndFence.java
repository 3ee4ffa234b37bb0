/*
 * Holds a destination fence: id, name, city, center as text, and the raw fence data. Callers read
 * it only through getters, and it moves between Android components as a Parcelable. The Parcel
 * constructor is the only code here that assigns fields, so a no-argument instance keeps null
 * strings and id 0.
 */
package com.garvoza.client.base.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 终点电子围栏（中心坐标为字符串）
 */
public class EndFence implements Parcelable {
    private long id;
    private String fenceName;
    private String city;
    /**
     * The center is kept as strings, unlike the doubles in Fence, so callers must parse both
     * values before doing any map math.
     */
    private String centerLat;
    private String centerLng;
    private String fenceData;

    public EndFence() {
    }

    /**
     * Reads id, name, city, lat, lng and data in that order, mirroring writeToParcel. Any mismatch
     * puts a string into the wrong field without any error.
     */
    protected EndFence(Parcel in) {
        id = in.readLong();
        fenceName = in.readString();
        city = in.readString();
        centerLat = in.readString();
        centerLng = in.readString();
        fenceData = in.readString();
    }

    public long getId() {
        return id;
    }

    public String getFenceName() {
        return fenceName;
    }

    public String getCity() {
        return city;
    }

    public String getCenterLat() {
        return centerLat;
    }

    public String getCenterLng() {
        return centerLng;
    }

    public String getFenceData() {
        return fenceData;
    }

    /**
     * Writes the long id first, then the five strings, in the order the Parcel constructor reads
     * them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(fenceName);
        dest.writeString(city);
        dest.writeString(centerLat);
        dest.writeString(centerLng);
        dest.writeString(fenceData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds EndFence objects and arrays from a Parcel through this creator.
     */
    public static final Creator<EndFence> CREATOR = new Creator<EndFence>() {
        @Override
        public EndFence createFromParcel(Parcel in) {
            return new EndFence(in);
        }

        @Override
        public EndFence[] newArray(int size) {
            return new EndFence[size];
        }
    };
}
