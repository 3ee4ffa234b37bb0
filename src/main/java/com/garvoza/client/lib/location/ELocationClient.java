/*
 * Turns Baidu location updates into EBDLocation objects for one EBDLocationListener. A caller
 * builds it with a Context, applies options with setLocOption, registers a listener and then calls
 * start. Each Baidu callback reaches onReceiveLocation, which copies the coordinates and address
 * parts on a usable fix, or records an error code otherwise. If the Baidu client cannot be
 * created, mClient stays null and the public methods log, return false or return early.
 */
package com.garvoza.client.lib.location;

import android.content.Context;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garvoza.client.lib.utils.LogUtil;

/**
 * 百度地图定位类
 *
 */
public class ELocationClient implements BDLocationListener {

    private static final String TAG = "ELocationClient";
    private LocationClient mClient;
    private EBDLocationListener mLocationListener;

    private boolean mIsStarted =false;
    private boolean isOnce = true;

    public ELocationClient(Context context){
        try {
            // A failure here is only printed and leaves mClient null; callers can see it only
            // through isStarted returning false.
            mClient = new LocationClient(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void start(){
        // start refuses to run without a listener, so registerLocationListener must come first.
        // After stop this check fails again until a new listener is registered.
        if (mLocationListener==null){
            LogUtil.e(TAG,"invoking registerLocationListener method ? " );
            return;
        }
        if (mClient==null){
            LogUtil.e(TAG,"mClient is null ");
            return;
        }
        mClient.start();
    }

    public void setLocOption(ELocationClientOption option){
        if (option==null || mClient==null){
            LogUtil.e(TAG,"option,mClient is null");
            return;
        }
        // The scan span is raised to at least 1000: 500 becomes 1000, and 3000 stays 3000.
        int scanSpn = option.scanSpan >1000? option.scanSpan :1000;

        LocationClientOption options = new LocationClientOption();
        // Results are requested in bd09ll coordinates, with GPS, address and location description
        // turned on, so onReceiveLocation has the parts it needs for its address text.
        options.setCoorType ("bd09ll");
        options.setOpenGps(true);
        //开启混合模式返回上车点信息
        options.setIsNeedAddress (true);
        options.setNeedDeviceDirect(true);
        //开启百度poi语义描述
        options.setIsNeedLocationDescribe(true);

        options.setScanSpan(scanSpn );
        options.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mClient.setLocOption(options);

    }

    public void stop(){
        if (mClient!=null){
            mClient.unRegisterLocationListener(this);
            mClient.stop () ;
        }

        // Dropping the listener makes later callbacks return early, and it blocks start until a
        // new registration.
        if (mLocationListener !=null){
            mLocationListener =null;
        }
    }

    public boolean isStarted(){
        return mClient != null && mClient.isStarted();
    }
    public void registerLocationListener(EBDLocationListener listener){
        if (mClient==null || listener==null){
            return;
        }
        this.mLocationListener = listener;
        // The Baidu client calls back this object rather than the caller's listener, so every
        // result passes through onReceiveLocation.
        mClient.registerLocationListener(this);
    }


    @Override
    public void onReceiveLocation(BDLocation location) {

        if(mLocationListener==null){
            LogUtil.e(TAG,"invoking registerLocationListener method ? " );
            return;
        }
        int locType = location.getLocType() ;
        EBDLocation ebdLocation = new EBDLocation();

        // These four fix types count as success. Any other type is reported with succeed false and
        // its code in the error text.
        if(locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation ||
                locType == BDLocation.TypeCacheLocation || locType == BDLocation.TypeOffLineLocation){
            String address = location.getLocationDescribe();
            Address addres = location.getAddress () ;
            // The first character of the description is dropped when it has two or more
            // characters. A null or one-character description is used as is.
            if (address!=null && address.length()>1){
                address = address.substring(1);
            }
            String  province = addres.province;
            String  city = addres.city;
            // Joins the street, the number, a space and the description. For street "A", number
            // "12" and description "B" the address is "A12 B". A null part is written as the text
            // null.
            String addressed = String.format ( "%s%s %s" ,addres.street ,addres.streetNumber ,address );
            ebdLocation.setLatitude ( location.getLatitude ( ) );
            ebdLocation.setLongitude ( location.getLongitude ( ) );
            ebdLocation.setRadius(location.getRadius());
            ebdLocation.setAccuracy(location.getRadius());
            ebdLocation.setDirection(location.getDirection());
            ebdLocation.setAddress(addressed);
            ebdLocation.setCity(city);
            ebdLocation.setProvince(province);
            ebdLocation.setSucceed(true);

        }else{
            ebdLocation.setErrorStr ( "location fail, error code is" +  locType);
            ebdLocation.setSucceed(false);
        }
        // The listener is called once per Baidu callback, for a failure as well as a success.
        mLocationListener.onReceiveLocation(ebdLocation);

    }


}
