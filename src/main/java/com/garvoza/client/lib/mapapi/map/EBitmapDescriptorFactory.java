/*
 * Static factory that builds a Baidu BitmapDescriptor from a drawable resource or a View and wraps
 * it in an EBitmapDescriptor. The private constructor keeps the class from being instantiated.
 */
package com.garvoza.client.lib.mapapi.map;

import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptorFactory;

/**
 * 创建EBitmapDescriptor
 */
public class EBitmapDescriptorFactory {

    private EBitmapDescriptorFactory() {

    }

    /**
     * 根据资源 Id 创建
     */
    public static EBitmapDescriptor fromResource(int resId) {
        return new EBitmapDescriptor(BitmapDescriptorFactory.fromResource(resId));
    }

    /**
     * 根据view创建
     */
    public static EBitmapDescriptor fromView(View view) {
        return new EBitmapDescriptor(BitmapDescriptorFactory.fromView(view));
    }
}
