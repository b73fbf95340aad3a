// Stand-in for the Baidu Map SDK's Overlay (the SDK is not served here): something added to a BaiduMap, kept in its overlay list.
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;

    Overlay() {
    }

    /** Takes this overlay off its map. */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
