/*
 * Carries a fare estimate: the total, its parts, the trip's mileage and minutes, a detail string
 * and a success flag. It moves between Android components as a Parcelable.
 */
package com.garvoza.client.base.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预估费用
 */
public class Budget implements Parcelable {
    public double money;
    public double startPrice;
    public double mileage;
    public double mileagePrice;
    public double travelTimePrice;
    /**
     * 分钟
     */
    public int travelTime;
    public String pay_detail;
    public boolean success;

    public Budget() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering or adding a
     * field on only one side shifts every later read and gives a corrupted object.
     */
    protected Budget(Parcel in) {
        money = in.readDouble();
        startPrice = in.readDouble();
        mileage = in.readDouble();
        mileagePrice = in.readDouble();
        travelTimePrice = in.readDouble();
        travelTime = in.readInt();
        pay_detail = in.readString();
        // The boolean travels as one byte, so 1 reads back as true and 0 as false.
        success = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(money);
        dest.writeDouble(startPrice);
        dest.writeDouble(mileage);
        dest.writeDouble(mileagePrice);
        dest.writeDouble(travelTimePrice);
        dest.writeInt(travelTime);
        dest.writeString(pay_detail);
        dest.writeByte((byte) (success ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds Budget objects and arrays through this creator, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<Budget> CREATOR = new Creator<Budget>() {
        @Override
        public Budget createFromParcel(Parcel in) {
            return new Budget(in);
        }

        @Override
        public Budget[] newArray(int size) {
            return new Budget[size];
        }
    };
}
