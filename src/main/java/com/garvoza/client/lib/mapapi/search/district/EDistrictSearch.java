/*
 * Runs a district search through the SDK and reports the outcome to one caller-supplied listener
 * as an EDistrictResult. The listener must be set first: setOnDistrictSearchListener stores it and
 * registers this object with the SDK, and searchDistrict refuses to start without it. The SDK then
 * calls onGetDistrictResult, which converts the result and forwards it. destroy releases the SDK
 * search object.
 */
package com.garvoza.client.lib.mapapi.search.district;

import android.text.TextUtils;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.utils.LogUtil;

public class EDistrictSearch implements OnGetDistricSearchResultListener {

	private final static String TAG = "EDistrictSearch";
	private DistrictSearch districtSearch = DistrictSearch.newInstance();
	private OnGetEDistricSearchResultListener districSearchListener;

	private EDistrictSearch() {

	}

	public static EDistrictSearch newInstance() {
		return new EDistrictSearch();
	}

	public void setOnDistrictSearchListener(OnGetEDistricSearchResultListener districSearchListener) {
		// A null listener is ignored, so an earlier listener stays in place.
		if (districSearchListener == null || districtSearch == null) {
			return;
		}
		this.districSearchListener = districSearchListener;
		districtSearch.setOnDistrictSearchListener(this);
	}

	public boolean searchDistrict(EDistrictSearchOption districtSearchOption) {
		boolean result = false;
		if (districSearchListener == null) {
			LogUtil.e(TAG, "you invoking setOnDistrictSearchListener method ?");
			return result;
		}
		// Only the city name is required; the district name is passed on as given.
		if (districtSearchOption == null || TextUtils.isEmpty(districtSearchOption.cityName)) {
			LogUtil.e(TAG, "EDistrictSearchOption is null or cityName is empty");
			return result;
		}
		if (districtSearch == null) {
			LogUtil.e(TAG, "DistrictSearch is null");
			return result;
		}
		DistrictSearchOption option = new DistrictSearchOption()
				.cityName(districtSearchOption.cityName)
				.districtName(districtSearchOption.districtName);

		// An IllegalStateException from the SDK is printed, and the call returns false instead of
		// throwing.
		try {
			result = districtSearch.searchDistrict(option);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onGetDistrictResult(DistrictResult districtResult) {
		if (districSearchListener == null) {
			return;
		}
		EDistrictResult eDistrictResult = new EDistrictResult();
		// A null result, any SDK error or a missing center point all report failure with the same
		// message. On success only the center and the city name are copied.
		if (districtResult == null || districtResult.error != SearchResult.ERRORNO.NO_ERROR || districtResult.centerPt == null) {
			eDistrictResult.setSucceed(false);
			eDistrictResult.setErrorStr("geocode fail");
		} else {
			eDistrictResult.setSucceed(true);
			eDistrictResult.setCenterPt(new ELatLng(districtResult.centerPt.latitude, districtResult.centerPt.longitude));
			eDistrictResult.setCityName(districtResult.cityName);
		}
		districSearchListener.onGetEDistrictResult(eDistrictResult);
	}

	public void destroy() {
		if (districtSearch != null) {
			districtSearch.destroy();
		}
	}
}
