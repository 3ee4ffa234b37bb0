/*
 * Performs reverse geocoding, turning an ELatLng into place descriptions through the SDK GeoCoder.
 * setOnGetGeoCodeResultListener must come before reverseGeoCode, which returns false without a
 * listener. The SDK answers later through onGetReverseGeoCodeResult. That method converts the
 * nearby POIs into EPoiInfo values, fills the result's top-level fields from the first one and
 * passes the result to the listener. Forward geocoding results are ignored.
 */
package com.garvoza.client.lib.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.garvoza.client.lib.mapapi.core.EPoiInfo;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地理编码检索类，通过指定的经纬度获取当前地点信息。
 */
public class EGeoCoder implements OnGetGeoCoderResultListener {

	private final static String TAG = "EGeoCoder";
	private final GeoCoder geoCoder;
	private OnGetEGeoCoderResultListener mGeoCoderResultListener;

	public static EGeoCoder newInstance() {
		return new EGeoCoder();
	}

	private EGeoCoder() {
		geoCoder = GeoCoder.newInstance();
	}

	/**
	 * 逆地理编码检索：通过地理位置坐标得到所在位置的文字描述
	 * @param options 逆地理编码查询的参数类，包含点信息。
	 * @return 是否检索请求成功
	 */
	public boolean reverseGeoCode(EReverseGeoCodeOption options) {
		// The return value only says whether the request was sent; the places arrive later in
		// onGetReverseGeoCodeResult.
		boolean result;
		if (mGeoCoderResultListener == null) {
			LogUtil.e(TAG, "you invoking setOnGetGeoCodeResultListener method ?");
			return false;
		}
		if (options == null || options.mLocation == null) {
			LogUtil.e(TAG, "location is null");
			return false;
		}
		LatLng latLng = new LatLng(options.mLocation.latitude, options.mLocation.longitude);
		// An IllegalStateException from the SDK is caught and reported as false.
		try {
			result = geoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(latLng));
		} catch (IllegalStateException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}


	/**
	 * 设置geoCoder检索结果监听者
	 * @param listener	检索结果监听者，一旦设置将不能为null
	 */
	public void setOnGetGeoCodeResultListener(OnGetEGeoCoderResultListener listener) {
		// A null listener is ignored, keeping any earlier one.
		if (listener == null || geoCoder == null) {
			return;
		}
		mGeoCoderResultListener = listener;
		geoCoder.setOnGetGeoCodeResultListener(this);
	}


	/**
	 * 释放geoCoder资源，请在 Activity/Fragment 的 onDestroy 方法中调用此方法，以免发生内存泄露.
	 */
	public void destroy() {
		if (geoCoder != null) {
			geoCoder.destroy();
		}
	}


	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		//正向地理编码结果，未处理
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult geoCodeResult) {
		if (mGeoCoderResultListener == null) {
			return;
		}
		EReverseGeoCodeResult eReverseGeoCodeResult = new EReverseGeoCodeResult();
		if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> list = geoCodeResult.getPoiList();
			List<EPoiInfo> ePoiInfos = new ArrayList<>();
			if (list != null && !list.isEmpty()) {
				for (PoiInfo poiInfo : list) {
					// POIs without coordinates are dropped, since each converted entry carries an
					// ELatLng.
					if (poiInfo.location == null) {
						continue;
					}
					EPoiInfo ePoiInfo = new EPoiInfo();
					ePoiInfo.name = poiInfo.name;
					ePoiInfo.address = poiInfo.address;
					ePoiInfo.city = poiInfo.city;
					ePoiInfo.location = new ELatLng(poiInfo.location.latitude, poiInfo.location.longitude);
					ePoiInfos.add(ePoiInfo);
				}
			}
			// The first usable POI supplies city, name, address and position, while country and
			// province are set to empty strings. If no POI survives, those fields stay unset, but
			// the result still counts as success with an empty list.
			if (!ePoiInfos.isEmpty()) {
				EPoiInfo ePoiInfo = ePoiInfos.get(0);
				eReverseGeoCodeResult.countryName = "";
				eReverseGeoCodeResult.province = "";
				eReverseGeoCodeResult.city = ePoiInfo.city;
				eReverseGeoCodeResult.name = ePoiInfo.name;
				eReverseGeoCodeResult.address = ePoiInfo.address;
				eReverseGeoCodeResult.setELatLng(ePoiInfo.location);
			}
			eReverseGeoCodeResult.setEPoi(ePoiInfos);
			eReverseGeoCodeResult.setSucceed(true);
		} else {
			eReverseGeoCodeResult.setSucceed(false);
			// The error text includes the SDK error code, or null when no result object came back.
			eReverseGeoCodeResult.setErrorStr("geocode fail,error -->" + (geoCodeResult == null ? null : geoCodeResult.error));
		}
		mGeoCoderResultListener.onGetReverseGeoCodeResult(eReverseGeoCodeResult);
	}
}
