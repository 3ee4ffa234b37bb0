package com.garvoza.client.lib.mapapi.map;

/**
 * 地图覆盖物选项的基类，由EMap.addOverlay按子类添加
 */
public abstract class EOverlayOptions {

}
