// Stand-in for the Baidu Map SDK's WalkingRouteResult (the SDK is not served here): the answer type of a walking search, which the app never starts.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {

    WalkingRouteResult() {
    }
}
