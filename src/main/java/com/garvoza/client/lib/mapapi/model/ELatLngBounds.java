/*
 * Holds an SDK LatLngBounds built from ELatLng points through the nested Builder, and gives back
 * its center converted to ELatLng.
 */
package com.garvoza.client.lib.mapapi.model;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class ELatLngBounds {

	public LatLngBounds mBounds;

	/**
	 * Private, so instances come only from Builder.build.
	 */
	private ELatLngBounds(LatLngBounds bounds) {
		mBounds = bounds;
	}
	
	/**
	 * 获取中心点经纬度,
	 * @return 如果mBounds为null，会返回null
	 */
	public ELatLng getCenter() {
		if(mBounds==null) {
			return null;
		}
		LatLng latLng = mBounds.getCenter();
		return new ELatLng(latLng.latitude,latLng.longitude);
	}

	/**
	 * ELatLngBounds.Builder，包含点的集合，用于构造ELatLngBounds对象。
	 */
	public static class Builder {

		private final LatLngBounds.Builder mBuilder = new LatLngBounds.Builder();


		/**
		 * 根据包含的点集来构造ELatLngBounds
		 * 
		 * @return 构造的ELatLngBounds
		 */
		public ELatLngBounds build() {
			return new ELatLngBounds(mBuilder.build());
		}

		/**
		 * 将ELatLng包含到ELatLngBounds的点集合中
		 * 
		 * @param point
		 *            ELatLng
		 * @return ELatLngBounds的构造器
		 */
		public Builder include(ELatLng point) {
			// Null points are skipped rather than rejected, so the bounds cover only the non-null
			// points passed in.
			if (point == null) {
				return this;
			} 
			mBuilder.include(new LatLng(point.latitude,point.longitude));
			return this;
		}
	}
	
	
}
