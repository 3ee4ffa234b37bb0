/*
 * Draws nearby drivers as markers on an EMap and frames the camera around them, as an
 * OverlayManager subclass. The caller sets the driver list, the centre point and a business type.
 * getOverlayOptions then builds one marker per driver with the type's icon, and getZoomBounds
 * builds a box centred on the centre point that reaches every driver. Each marker's z-index is the
 * driver's list position, which onEMarkerClick uses to find the driver and show an info window
 * with rating, name, trip count and photo, for the service_daijia type only. clearData empties the
 * list and resets the type, so nothing is drawn or clickable until new data and a type are set.
 */
package com.garvoza.client.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.lib.mapapi.map.EBitmapDescriptor;
import com.garvoza.client.lib.mapapi.map.EBitmapDescriptorFactory;
import com.garvoza.client.lib.mapapi.map.EInfoWindow;
import com.garvoza.client.lib.mapapi.map.EMap;
import com.garvoza.client.lib.mapapi.map.EMarker;
import com.garvoza.client.lib.mapapi.map.EMarkerOptions;
import com.garvoza.client.lib.mapapi.map.EOverlayOptions;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.model.ELatLngBounds;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.lib.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;

public class DriverOverlayManager extends OverlayManager implements EMap.OnEMarkerClickListener {
    private static final String TAG = "DriverOverlayManager";
    private String mType;
    private Context mContext;
    private ELatLng mLatLng;
    private List<Driver> mDrivers;

    public DriverOverlayManager(EMap map, Context context) {
        super(map);
        mContext = context;
        // The manager registers itself as the map's marker click listener as soon as it is
        // constructed.
        eMap.setOnMarkerClickListener(this);
    }

    public void setDrivers(List<Driver> drivers) {
        // A null or empty list is ignored, so the previous drivers stay; emptying the list goes
        // through clearData instead.
        if (drivers != null && !drivers.isEmpty()) {
            if (mDrivers == null) {
                mDrivers = new ArrayList<>();
            } else {
                mDrivers.clear();
            }
            // The drivers are copied into a list owned by this manager, so later changes to the
            // caller's list do not change the markers.
            mDrivers.addAll(drivers);
        }
    }

    public void setCentLatLng(ELatLng latLng) {
        mLatLng = latLng;
    }

    private EBitmapDescriptor desc() {
        if (TextUtils.isEmpty(mType)) {
            return null;
        }
        // -1 means no icon. service_zhuanxian, and any type without a case, keep this value and
        // yield null, which suppresses all markers.
        int resId = -1;
        switch (mType) {
            case "service_daijia":
                resId = R.mipmap.driver;
                break;
            case "service_zhuanche":
                resId = R.mipmap.zc;
                break;
            case "service_paotui":
                resId = R.mipmap.pt;
                break;
            case "service_huoyun":
                resId = R.mipmap.hy;
                break;
            case "service_zhuanxian":
                break;
        }
        if (resId == -1) {
            return null;
        } else {
            return EBitmapDescriptorFactory.fromResource(resId);
        }
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    protected ELatLngBounds getZoomBounds() {
        // Without a centre point, no bounds are returned.
        if (mLatLng == null) {
            return null;
        }
        if (mDrivers != null && mDrivers.size() > 0) {      //不为空的时候
            Driver driver = mDrivers.get(0);
            double minLat = driver.driverLat, maxLat = driver.driverLat, minLng = driver.driverLng, maxLng = driver.driverLng;
            for (Driver driver1 : mDrivers) {
                if (driver1.driverLat > maxLat) {
                    maxLat = driver1.driverLat;
                }
                if (driver1.driverLat < minLat) {
                    minLat = driver1.driverLat;
                }
                if (driver1.driverLng > maxLng) {
                    maxLng = driver1.driverLng;
                }
                if (driver1.driverLng < minLng) {
                    minLng = driver1.driverLng;
                }
            }
            // The box is symmetric around the centre, and each half-extent is the distance to the
            // farthest driver on that axis. For example, centre (30, 120) with drivers at
            // latitudes 30.02 and 29.99 and longitudes 120.01 and 119.97 gives half-extents 0.02
            // and 0.03, so the box spans 29.98 to 30.02 and 119.97 to 120.03.
            double lat = Math.max(Math.abs(maxLat - mLatLng.latitude), Math.abs(minLat - mLatLng.latitude));
            double lng = Math.max(Math.abs(maxLng - mLatLng.longitude), Math.abs(minLng - mLatLng.longitude));
            ELatLng maxLat_minLng_Point = new ELatLng(mLatLng.latitude + lat, mLatLng.longitude - lng);
            ELatLng minLat_maxLng_Point = new ELatLng(mLatLng.latitude - lat, mLatLng.longitude + lng);
            return new ELatLngBounds.Builder().include(maxLat_minLng_Point).include(minLat_maxLng_Point).build();
        } else {        //司机列表为空的时候,确定一个范围
            // With no drivers, a fixed box of 0.1 degrees each way around the centre is used.
            ELatLng maxLat_minLng_Point = new ELatLng(mLatLng.latitude + 0.1, mLatLng.longitude - 0.1);
            ELatLng minLat_maxLng_Point = new ELatLng(mLatLng.latitude - 0.1, mLatLng.longitude + 0.1);
            return new ELatLngBounds.Builder().include(maxLat_minLng_Point).include(minLat_maxLng_Point).build();
        }
    }

    @Override
    protected void clearData() {
        if (mDrivers != null) {
            mDrivers.clear();
        }
        // The sentinel type matches no case in desc and is not service_daijia, so markers and
        // clicks stay off until setType is called again.
        mType = "this_is_error_service";    //相当于一个默认值了,之后不相等
    }

    @Override
    public List<EOverlayOptions> getOverlayOptions() {
        if (mDrivers == null || mDrivers.isEmpty()) {
            return null;
        }
        List<EOverlayOptions> overlays = new ArrayList<>();
        // The descriptor is built once and shared by every marker.
        EBitmapDescriptor desc = desc();    //在这里获取desc,减少单独计算花费了
        if (desc == null) return null;    // 没有图标的业务不画司机
        for (int i = 0; i < mDrivers.size(); i++) {
            Driver driver = mDrivers.get(i);
            EMarkerOptions markerOptions = new EMarkerOptions().position(
                    new ELatLng(driver.driverLat, driver.driverLng)
            ).icon(desc).zIndex(i);
            overlays.add(markerOptions);
        }
        return overlays;
    }

    @Override
    public boolean onEMarkerClick(EMarker marker) {
        // Returning false leaves the click unconsumed for other types, for a null marker, or when
        // there is no context.
        if (!TextUtils.equals("service_daijia", mType) || marker == null || mContext == null) {    //这是只支持代驾的
            return false;
        }
        int position = marker.getZIndex();
        // A z-index outside the current list is rejected; this can happen once the list has
        // changed since the markers were drawn.
        if (mDrivers == null || position < 0 || position >= mDrivers.size()) {
            return false;
        }
        final Driver driver = mDrivers.get(position);
        if (driver == null) {
            return false;
        }
        final View view = LayoutInflater.from(mContext).inflate(R.layout.infowindow_dj, null);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        TextView driverName = (TextView) view.findViewById(R.id.driver_name);
        TextView driverDetail = (TextView) view.findViewById(R.id.driver_detail);
        final CircleImageView driverHead = (CircleImageView) view.findViewById(R.id.driver_photo);
        ratingBar.setStarMark((float) driver.driverStar);   //初始化评分
        driverName.setText(driver.driverName);  //初始化用户名
        driverDetail.setText("代驾" + driver.driverTimes + "次  驾龄" + driver.driverJialing + "年");
        // 弹窗是view的截图,所以等头像加载完(或失败显示默认头像)再弹
        Glide.with(mContext)
                .load(driver.driverHead)
                .asBitmap()
                .placeholder(R.mipmap.default_head)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The bitmap is set before fromView captures the view, so the snapshot
                        // includes the photo.
                        driverHead.setImageBitmap(resource);
                        // The window is offset upward by the driver icon's height so that it sits
                        // above the marker; tapping it hides it.
                        EInfoWindow pop = new EInfoWindow(
                                EBitmapDescriptorFactory.fromView(view),
                                new ELatLng(driver.driverLat, driver.driverLng),
                                -getBitmapHeight(),
                                new EInfoWindow.OnEInfoWindowClickListener() {
                                    @Override
                                    public void onEInfoWindowClick() {
                                        eMap.hideInfoWindow();
                                    }
                                });
                        eMap.showInfoWindow(pop);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // On failure, the default head is decoded and sent through the same path,
                        // so a window still appears.
                        onResourceReady(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.default_head), null);
                    }
                });
        // The click is consumed at once, even though the window only appears later, in the image
        // callback.
        return true;
    }

    private int getBitmapHeight() {
        if (mContext != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds, only the size of the driver icon is read and no pixels are
            // allocated; without a context the offset is 0.
            BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.driver, options);
            return options.outHeight;
        }
        return 0;
    }
}
