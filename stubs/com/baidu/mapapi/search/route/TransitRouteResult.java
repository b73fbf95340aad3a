// Stand-in for the Baidu Map SDK's TransitRouteResult (the SDK is not served here): the answer type of a transit search, which the app never starts.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {

    TransitRouteResult() {
    }
}
