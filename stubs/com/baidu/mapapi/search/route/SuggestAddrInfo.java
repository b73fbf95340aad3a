// Stand-in for the Baidu Map SDK's SuggestAddrInfo (the SDK is not served here): suggestions for an ambiguous address, which this stand-in never reports.
package com.baidu.mapapi.search.route;

public class SuggestAddrInfo {

    SuggestAddrInfo() {
    }
}
