// Stand-in for the Baidu Map SDK's BikingRouteResult (the SDK is not served here): the answer type of a biking search, which the app never starts.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {

    BikingRouteResult() {
    }
}
