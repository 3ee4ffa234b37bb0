/*
 * Result of a POI search. Code in this package builds it and fills the success flag, error text
 * and POI list through package-private setters, and callers read them through public getters.
 */
package com.garvoza.client.lib.mapapi.search.poi;

import com.garvoza.client.lib.mapapi.core.EPoiInfo;

import java.util.List;

/**
 * poi检索结果，先判断isSucceed
 */
public class EPoiResult {

    private boolean mSucceed;
    private String errorStr;
    private List<EPoiInfo> mPoiInfos;

    EPoiResult() {

    }

    void setSucceed(boolean succeed) {
        this.mSucceed = succeed;
    }

    public boolean isSucceed() {
        return mSucceed;
    }

    void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

    public String getErrorStr() {
        return errorStr;
    }

    void setPoiInfo(List<EPoiInfo> poiInfos) {
        this.mPoiInfos = poiInfos;
    }

    /**
     * 全部poi
     */
    public List<EPoiInfo> getAllPoi() {
        return mPoiInfos;
    }
}
