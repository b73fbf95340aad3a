// Stand-in for the Baidu Map SDK's GeoCodeResult (the SDK is not served here): the answer type of a forward geocode, which the app never starts.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    GeoCodeResult() {
    }
}
