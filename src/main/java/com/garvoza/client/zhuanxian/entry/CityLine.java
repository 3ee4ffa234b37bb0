/*
 * Holds one bookable line as returned by the line APIs: endpoints, area ids and prices for each
 * service type, fences, and return-trip settings. It is Parcelable so it can be passed through a
 * Parcel. The Parcel constructor reads every field in exactly the order that writeToParcel writes
 * it. CREATOR lets Android rebuild instances and arrays from a Parcel.
 */
package com.garvoza.client.zhuanxian.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvoza.client.base.entry.EndFence;
import com.garvoza.client.base.entry.StartFence;

public class CityLine implements Parcelable {

    public String startAddress;
    public String startCity;
    public int baocheAreaId;
    public int pincheAreaId;
    public int jihuoAreaId;
    public String name;
    public String endCity;
    public int companyId;
    public String endAddress;
    public String companyName;
    public long lineId;
    public String appKey;
    public double baocheMoney;
    public double pincheMoney;
    public double jihuoMoney;
    public StartFence startFence;
    public EndFence endFence;
    public String otherStartFence;
    public String otherEndFence;
    public double backPlus;
    public int reLineOpen;
    public double reLineDiscount;
    public String isInEnd;
    public int sFenceid;
    public int eFenceid;

    /**
     * The order of reads is the contract. Adding, removing or reordering a field here without the
     * same change in writeToParcel shifts every later read and corrupts the object.
     */
    protected CityLine(Parcel in) {
        startAddress = in.readString();
        startCity = in.readString();
        baocheAreaId = in.readInt();
        pincheAreaId = in.readInt();
        jihuoAreaId = in.readInt();
        name = in.readString();
        endCity = in.readString();
        companyId = in.readInt();
        endAddress = in.readString();
        companyName = in.readString();
        lineId = in.readLong();
        appKey = in.readString();
        baocheMoney = in.readDouble();
        pincheMoney = in.readDouble();
        jihuoMoney = in.readDouble();
        // The nested fences are read with their own class loader so the Parcel can resolve their
        // concrete types. A null written on the other side comes back as null.
        startFence = in.readParcelable(StartFence.class.getClassLoader());
        endFence = in.readParcelable(EndFence.class.getClassLoader());
        otherStartFence = in.readString();
        otherEndFence = in.readString();
        backPlus = in.readDouble();
        reLineOpen = in.readInt();
        reLineDiscount = in.readDouble();
        isInEnd = in.readString();
        sFenceid = in.readInt();
        eFenceid = in.readInt();
    }

    /**
     * Android looks up this static CREATOR by name when unmarshalling. newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<CityLine> CREATOR = new Creator<CityLine>() {
        @Override
        public CityLine createFromParcel(Parcel in) {
            return new CityLine(in);
        }

        @Override
        public CityLine[] newArray(int size) {
            return new CityLine[size];
        }
    };

    /**
     * Returns zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are passed on to the nested fences so they honour the same write mode.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startAddress);
        dest.writeString(startCity);
        dest.writeInt(baocheAreaId);
        dest.writeInt(pincheAreaId);
        dest.writeInt(jihuoAreaId);
        dest.writeString(name);
        dest.writeString(endCity);
        dest.writeInt(companyId);
        dest.writeString(endAddress);
        dest.writeString(companyName);
        dest.writeLong(lineId);
        dest.writeString(appKey);
        dest.writeDouble(baocheMoney);
        dest.writeDouble(pincheMoney);
        dest.writeDouble(jihuoMoney);
        dest.writeParcelable(startFence, flags);
        dest.writeParcelable(endFence, flags);
        dest.writeString(otherStartFence);
        dest.writeString(otherEndFence);
        dest.writeDouble(backPlus);
        dest.writeInt(reLineOpen);
        dest.writeDouble(reLineDiscount);
        dest.writeString(isInEnd);
        dest.writeInt(sFenceid);
        dest.writeInt(eFenceid);
    }
}
