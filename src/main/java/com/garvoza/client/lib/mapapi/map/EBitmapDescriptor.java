/*
 * Wraps a Baidu map BitmapDescriptor; the package-private constructor means only code in this
 * package, such as the factory, can create one.
 */
package com.garvoza.client.lib.mapapi.map;

import com.baidu.mapapi.map.BitmapDescriptor;

/**
 * bitmap 描述信息，由EBitmapDescriptorFactory创建
 */
public class EBitmapDescriptor {

    BitmapDescriptor bitmapDescriptor;

    EBitmapDescriptor(BitmapDescriptor descriptor) {
        this.bitmapDescriptor = descriptor;
    }
}
