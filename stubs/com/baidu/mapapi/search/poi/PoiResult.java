// Stand-in for the Baidu Map SDK's PoiResult (the SDK is not served here): one page of matching places and the total number of matches.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    List<PoiInfo> allPoi;
    int totalPoiNum;

    PoiResult() {
    }

    /** The places of the page asked for; null when nothing matched. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    public int getTotalPoiNum() {
        return totalPoiNum;
    }
}
