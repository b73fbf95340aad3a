// Stand-in for the Baidu Map SDK's PoiDetailResult (the SDK is not served here): the answer type of a POI detail search, which the app never starts.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    PoiDetailResult() {
    }
}
