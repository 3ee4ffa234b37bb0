/*
 * Parameters for a keyword POI search inside one city, set through chaining setters that each
 * return this. The page size defaults to 10 and the page number to 0.
 */
package com.garvoza.client.lib.mapapi.search.poi;

/**
 * 城市内poi检索参数
 */
public class EPoiCitySearchOption {

    String mCity;
    String mKeyword;
    int mPageNum;
    /**
     * Default page size used when pageCapacity is never called.
     */
    int mPageCapacity = 10;

    public EPoiCitySearchOption() {

    }

    /**
     * 检索城市
     */
    public EPoiCitySearchOption city(String city) {
        this.mCity = city;
        return this;
    }

    /**
     * 检索关键字
     */
    public EPoiCitySearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }

    /**
     * 分页编号，从0开始
     */
    public EPoiCitySearchOption pageNum(int pageNum) {
        this.mPageNum = pageNum;
        return this;
    }

    /**
     * 每页容量
     */
    public EPoiCitySearchOption pageCapacity(int pageCapacity) {
        this.mPageCapacity = pageCapacity;
        return this;
    }
}
