/*
 * Wraps the Baidu map SDK start-up in a static call that logs and then initializes the SDK with
 * the given context. The private constructor keeps the class from being instantiated.
 */
package com.garvoza.client.lib.mapapi;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.garvoza.client.lib.utils.LogUtil;

/**
 * 使用地图sdk前需先初始化SDKInitializer.initialize(Context)
 * 此类的主要作用是在百度sdk外面包装一层，昵称e
 *
 */
public class ESDKInitializer {

    private ESDKInitializer(Context applicationContext){

    }

    /**
     * 初始化地图
     */
    public static void initialize(Context applicationContext){
        LogUtil.d ("TAG" ,"initialize baidu map" );
        SDKInitializer.initialize( applicationContext);
    }

}
