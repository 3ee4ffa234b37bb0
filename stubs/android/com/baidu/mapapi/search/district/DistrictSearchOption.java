// Stand-in for the map SDK's DistrictSearchOption.
package com.baidu.mapapi.search.district;

public class DistrictSearchOption {

    String mCityName;
    String mDistrictName;

    public DistrictSearchOption cityName(String cityName) {
        mCityName = cityName;
        return this;
    }

    public DistrictSearchOption districtName(String districtName) {
        mDistrictName = districtName;
        return this;
    }
}
