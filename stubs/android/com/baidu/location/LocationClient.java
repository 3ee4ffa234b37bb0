// Stand-in for the location SDK's LocationClient: a device reporting the position of system property "garvoza.location" ("lat,lng", default 28.668417,115.92468), addressed from the nearest place of the place table.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike the SDK's client, this stub ignores the context and does not locate the device. It reads
 * the position from a system property and reports it as a GPS fix with a fixed 10 m radius, with
 * no conversion to the coordinate type set in the option.
 */
public final class LocationClient {

    public static final String PROPERTY = "garvoza.location";
    public static final String DEFAULT_POSITION = "28.668417,115.92468";
    /** Accuracy radius of a fix, in metres. */
    private static final float RADIUS = 10f;
    private static final Pattern STREET = Pattern.compile("^(.*?(?:大道|大街|路|街|巷|道))(.*)$");

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener l : new ArrayList<>(mListeners)) {
                l.onReceiveLocation(location);
            }
            if (mStarted && mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mReport);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    public boolean isStarted() {
        return mStarted;
    }

    private static BDLocation locate() {
        BDLocation location = new BDLocation();
        String[] parts = System.getProperty(PROPERTY, DEFAULT_POSITION).split(",");
        try {
            location.latitude = Double.parseDouble(parts[0].trim());
            location.longitude = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            // no usable position: the device reports that it cannot locate
            location.locType = BDLocation.TypeCriteriaException;
            return location;
        }
        location.locType = BDLocation.TypeGpsLocation;
        location.radius = RADIUS;
        List<PlaceTable.Place> near = PlaceTable.nearest(new LatLng(location.latitude, location.longitude), 0);
        if (!near.isEmpty()) {
            PlaceTable.Place place = near.get(0);
            Matcher m = STREET.matcher(place.address);
            String street = m.matches() ? m.group(1) : place.address;
            String number = m.matches() ? m.group(2) : "";
            // The address and place description are filled in even when setIsNeedAddress and
            // setIsNeedLocationDescribe were not set. The SDK leaves them empty unless they are
            // asked for.
            location.address = new Address(place.province, place.city, place.district, street, number);
            location.locationDescribe = "在" + place.name + "附近";
        }
        return location;
    }
}
