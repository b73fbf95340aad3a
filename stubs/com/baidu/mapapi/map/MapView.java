// Stand-in for the Baidu Map SDK's MapView (the SDK is not served here): a layout-usable view group that draws nothing and keeps its BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Its children are placed as in the SDK: 0 the map surface, 1 the logo (apps remove it with
 * removeViewAt(1)), then the zoom controls and the scale bar. None of them draws anything.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();
    private View zoomControls;
    private View scaleControl;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        addView(new View(context));
        addView(new View(context));
        zoomControls = new View(context);
        addView(zoomControls);
        scaleControl = new View(context);
        addView(scaleControl);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showScaleControl(boolean show) {
        scaleControl.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
