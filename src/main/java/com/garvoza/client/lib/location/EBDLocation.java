/*
 * Holds one location result for an EBDLocationListener: coordinates, radius, direction, province,
 * city, a formatted address, a success flag and an error text. ELocationClient creates it and
 * fills it through the package-private constructor and setters. Outside the package it is
 * read-only, apart from the public setProvince.
 */
package com.garvoza.client.lib.location;

/**
 * 定位回调的地图对象
 *
 *
 */
public class EBDLocation {

	private float direction;
	private double mLatitude;
	private double mLongitude;
	private float mRadius;
	/**
	 * ELocationClient fills this from the same radius value as mRadius, so getAccuracy and
	 * getRadius return the same number.
	 */
	private float mAccuracy;
	private String mCity;
	private String mAddress;//上车点
	private String mProvince;
	/**
	 * Set only when a fix fails. On success it stays null and the place fields are filled instead.
	 */
	private String errorStr;
	private boolean mSucceed;

	EBDLocation(){

	}

	/**
	 * 获取省
	 * @return
	 */
	public String getProvince() {
		return mProvince;
	}

	public void setProvince(String province) {
		this.mProvince = province;
	}

	/**
	 * 获取城市信息
	 * @return
	 */
	public String getCity() {
		return mCity;
	}

	void setCity(String mCity) {
		this.mCity = mCity;
	}

	/**
	 * 获取上车点
	 * @return
	 */
	public String getAddress() {
		return mAddress;
	}

	void setAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	/**
	 * 获取纬度
	 * @return
	 */
	public double getLatitude() {
		return mLatitude;
	}

	void setLatitude(double mLatitude) {
		this.mLatitude = mLatitude;
	}


	/**
	 * 获取经度
	 * @return
	 */
	public double getLongitude() {
		return mLongitude;
	}


	public float getAccuracy() {
		return mAccuracy;
	}

	void setAccuracy(float mAccuracy) {
		this.mAccuracy = mAccuracy;
	}

	void setLongitude(double mLongitude) {
		this.mLongitude = mLongitude;
	}

	/**
	 * 获取当前定位精度半径
	 * @return
	 */
	public float getRadius() {
		return mRadius;
	}

	void setRadius(float mRadius) {
		this.mRadius = mRadius;
	}

	/**
	 * 获取定位设备的方向，以正北为基准，顺时针旋转的角度
	 * @return
	 */
	public float getDirection() {
		return direction;
	}

	/**
	 * 方向信息，需要设置isNeedDeviceDirect->true才有用处
	 * @param direction
	 */
	void setDirection(float direction) {
		this.direction = direction;
	}


	void setSucceed(boolean succeed) {
		this.mSucceed =succeed;
	}
	public boolean isSucceed(){
		return mSucceed;
	}

	public String getErrorStr() {
		return errorStr;
	}

	void setErrorStr(String errorStr) {
		this.errorStr = errorStr;
	}

}
