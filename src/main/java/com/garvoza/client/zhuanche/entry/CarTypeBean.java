/*
 * Holds one car type with its prices, coupon values and photo paths. getPriceId and
 * getServiceTypeId scan serverTypes for the first entry whose name equals the argument, and return
 * 0 when the list is null or nothing matches. The photo string is comma-separated: its first part
 * is the checked image and its second part the plain image, each prefixed with Config.djHost.
 */
package com.garvoza.client.zhuanche.entry;

import android.text.TextUtils;

import com.garvoza.client.base.Config;

import java.util.List;

public class CarTypeBean {
    public String typeName;
    public List<ServerTypeBean> serverTypes;
    public double startPrice;
    public double mileagePrice;
    public double travelTimePrice;
    public String pay_detail;
    public String photo;
    public long typeId;

    public String employIds;
    public long newAreaId;
    public long time;
    public double mileage;

    public double couponMoney;
    public long couponId;
    public int carNumber = 0;
    public double couponDiscount;
    public int couponType = -2;
    public double money = 0;

    public long getPriceId(String name) {
        if (serverTypes != null) {
            for (ServerTypeBean bean : serverTypes) {
                if (bean.name.equals(name)) {
                    return bean.priceId;
                }
            }
        }
        return 0;
    }

    public long getServiceTypeId(String name) {
        if (serverTypes != null) {
            for (ServerTypeBean bean : serverTypes) {
                if (bean.name.equals(name)) {
                    return bean.typeId;
                }
            }
        }
        return 0;
    }

    public String getCheckedImg() {
        if (!TextUtils.isEmpty(photo)) {
            String[] split = photo.split(",");
            return Config.djHost + split[0];
        }
        return null;
    }

    public String getImg() {
        if (!TextUtils.isEmpty(photo)) {
            String[] split = photo.split(",");
            // For example, photo "a.png,b.png" gives djHost + "b.png". Both "a.png" and "a.png,"
            // split to one part, because split drops trailing empty strings, so null is returned.
            if (split.length > 1) {
                return Config.djHost + split[1];
            }
            return null;
        }
        return null;
    }
}
