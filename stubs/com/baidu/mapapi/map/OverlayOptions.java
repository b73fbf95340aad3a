// Stand-in for the Baidu Map SDK's OverlayOptions (the SDK is not served here): the description BaiduMap.addOverlay turns into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }

    abstract Overlay getOverlay();
}
