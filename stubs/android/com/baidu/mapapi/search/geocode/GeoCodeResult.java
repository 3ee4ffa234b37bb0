// Stand-in for the map SDK's GeoCodeResult (type only: the stand-in does no forward geocoding).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
