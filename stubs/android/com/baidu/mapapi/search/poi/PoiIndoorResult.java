// Stand-in for the map SDK's PoiIndoorResult (type only: the stand-in does no indoor search).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
