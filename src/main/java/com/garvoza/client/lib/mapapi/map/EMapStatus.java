package com.garvoza.client.lib.mapapi.map;

import com.garvoza.client.lib.mapapi.model.ELatLng;

/**
 * 地图状态
 */
public class EMapStatus {

    /**
     * 地图中心点
     */
    public ELatLng target;

}
