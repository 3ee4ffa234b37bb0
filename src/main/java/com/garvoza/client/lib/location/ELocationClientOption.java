/*
 * Holds location request options; the scan span is set through a chaining setter that returns
 * this.
 */
package com.garvoza.client.lib.location;

/**
 * 定位参数
 */
public class ELocationClientOption {

	/**
	 * 定位请求的间隔时间,单位:ms
	 */
	int scanSpan;

	public ELocationClientOption() {

	}

	public ELocationClientOption setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
		return this;
	}
}
