// Stand-in for the map SDK's PoiDetailResult (type only: the stand-in does no detail search).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
