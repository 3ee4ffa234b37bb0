/*
 * Holds a member's account data and moves it between Android components as a Parcelable. The data
 * covers identity, company, money figures, blacklist and signing flags, a limit, and further
 * string fields. The Parcel constructor and writeToParcel must both handle the seventeen fields in
 * one identical order, because a Parcel carries no field names.
 */
package com.garvoza.client.base.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会员信息（login5/memberInfo 返回）
 */
public class Member implements Parcelable {
    public long memberId;
    public long memberCompanyId;
    public String memberName;
    public String memberGender;
    public String memberHead;
    public String memberType;
    public String memberAccount;
    /**
     * The three money-like figures are doubles, so sums of them can carry binary rounding. For
     * example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    public double memberBalance;
    public double memberCoupon;
    public double memberMileage;
    public boolean memberInBlackList;
    public boolean memberCanSign;
    public int limitAmounts;
    public String memberCarId;
    public String memberEcn;
    public String memberEcp;
    public String memberUsual;

    public Member() {
    }

    /**
     * Restores the fields in writeToParcel's order. A read out of step silently moves values, for
     * example memberCoupon's double into memberBalance.
     */
    protected Member(Parcel in) {
        memberId = in.readLong();
        memberCompanyId = in.readLong();
        memberName = in.readString();
        memberGender = in.readString();
        memberHead = in.readString();
        memberType = in.readString();
        memberAccount = in.readString();
        memberBalance = in.readDouble();
        memberCoupon = in.readDouble();
        memberMileage = in.readDouble();
        // Each boolean was written as one byte, and any nonzero byte reads back as true.
        memberInBlackList = in.readByte() != 0;
        memberCanSign = in.readByte() != 0;
        limitAmounts = in.readInt();
        memberCarId = in.readString();
        memberEcn = in.readString();
        memberEcp = in.readString();
        memberUsual = in.readString();
    }

    /**
     * Writes two longs, five strings, three doubles, two booleans as bytes, one int and four
     * strings. This matches the constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(memberId);
        dest.writeLong(memberCompanyId);
        dest.writeString(memberName);
        dest.writeString(memberGender);
        dest.writeString(memberHead);
        dest.writeString(memberType);
        dest.writeString(memberAccount);
        dest.writeDouble(memberBalance);
        dest.writeDouble(memberCoupon);
        dest.writeDouble(memberMileage);
        dest.writeByte((byte) (memberInBlackList ? 1 : 0));
        dest.writeByte((byte) (memberCanSign ? 1 : 0));
        dest.writeInt(limitAmounts);
        dest.writeString(memberCarId);
        dest.writeString(memberEcn);
        dest.writeString(memberEcp);
        dest.writeString(memberUsual);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this creator by its name to rebuild Member objects and arrays from a Parcel.
     */
    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
