/*
 * Callback interface through which a location result is handed over as an EBDLocation.
 */
package com.garvoza.client.lib.location;

/**
 * 定位结果监听
 */
public interface EBDLocationListener {

	void onReceiveLocation(EBDLocation location);
}
