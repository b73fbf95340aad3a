// Stand-in for the Baidu Map SDK's MapStatusUpdate (the SDK is not served here): the map status a BaiduMap takes on.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
