/*
 * Wraps an SDK PolylineOptions and fills it through chained setters, each returning this so calls
 * can be strung together. Points are converted from ELatLng into SDK LatLng values before being
 * handed over.
 */
package com.garvoza.client.lib.mapapi.map;

import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.garvoza.client.lib.mapapi.model.ELatLng;

import java.util.ArrayList;
import java.util.List;

public class EPolylineOptions extends EOverlayOptions{
	
	/**
	 * The wrapped SDK options object, created in the constructor; every setter writes into it.
	 */
	PolylineOptions options;
	
	public EPolylineOptions() {
		options = new PolylineOptions();
	}
	
	/**
	 * 设置折线经纬度的集合
	 * @param points 经纬度的集合
	 * @return 折线options
	 */
	public EPolylineOptions points(List<ELatLng> points) {
		if(points == null ){
			throw new IllegalArgumentException("points list can not be null");
		}
		// A polyline needs at least one segment, so a list of one point or none is rejected before
		// any conversion.
		if(points.size() < 2){
			throw new IllegalArgumentException(
					"points count can not less than 2");
		}
		// Checked before the loop, which reads the fields of each element.
		if(points.contains(null)) {
			throw new IllegalArgumentException("points list can not contains null");
		}
		// Builds a fresh list of SDK coordinates in the same order; for example, two ELatLng
		// points give two LatLng values with the same latitude and longitude.
		List<LatLng> list = new ArrayList<>();
		for(ELatLng ell:points) {
			LatLng latLng = new LatLng(ell.latitude,ell.longitude);
			list.add(latLng);
		}
		options.points(list);
		return this;
	}
	
	/**
	 * 设置折线宽度
	 * @param width 折线宽度
	 * @return 折线options对象
	 */
	public EPolylineOptions width(int width){
		if(options != null) {
			options.width(width);
		}
		return this;
	}
	
	public EPolylineOptions focus(boolean focus) {
		if(options != null) {
			options.focus(focus);
		}
		return this;
	}
	
	/**
	 * 设置折线颜色
	 * @param color 折线颜色
	 * @return 折线options对象
	 */
    public EPolylineOptions color(int color) {
    	if(options != null) {
    		options.color(color);
    	}
    	return this;
    }
	

	public EPolylineOptions zIndex(int zIndex) {
		if(options != null) {
			options.zIndex(zIndex);
		}
		return this;
	}
	

}
