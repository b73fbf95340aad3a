package com.ixnevex.overlay;

import com.baidu.mapapi.map.BaiduMap;

/**
 * The app's driving route overlay: one driving route line drawn on a map (setData, addToMap,
 * zoomToSpan), as the map SDK's overlay utility draws it.
 */
public class DrivingRouteOverlay extends com.baidu.mapapi.overlayutil.DrivingRouteOverlay {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
