// Stand-in for the Baidu Map SDK's OnGetPoiSearchResultListener (the SDK is not served here): receives POI search answers.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
