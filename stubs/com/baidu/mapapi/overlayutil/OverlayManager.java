// Stand-in for the Baidu Map SDK demo's OverlayManager (never in a jar): adds a group of overlays to a BaiduMap, keeps them, and zooms the map status to fit them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    /** Metres per pixel at zoom 0 on the equator (256-pixel tiles). */
    private static final double METRES_PER_PIXEL_AT_ZOOM_0 = 156543.03;
    /** The width in pixels the span is fitted into (the map view draws nothing, so it is nominal). */
    private static final double VIEW_PIXELS = 1000;

    BaiduMap mBaiduMap;
    final List<Overlay> mOverlayList = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    /** The overlays this manager adds. */
    public abstract List<OverlayOptions> getOverlayOptions();

    /** Replaces the overlays this manager added before with those of getOverlayOptions(). */
    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options == null) {
            return;
        }
        for (OverlayOptions option : options) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    /** Removes the overlays this manager added. */
    public void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /** Sets the map status to the centre of this manager's overlays, at a zoom that holds them all. */
    public void zoomToSpan() {
        if (mBaiduMap == null) {
            return;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker) {
                points.add(((Marker) overlay).getPosition());
            } else if (overlay instanceof Polyline) {
                points.addAll(((Polyline) overlay).getPoints());
            }
        }
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        boolean any = false;
        for (LatLng point : points) {
            if (point == null) {
                continue;
            }
            any = true;
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }
        if (!any) {
            return;
        }
        LatLng centre = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        double span = DistanceUtil.getDistance(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
        double zoom = 21;
        if (span > 0) {
            double metresPerPixel = span / VIEW_PIXELS;
            zoom = Math.floor(Math.log(METRES_PER_PIXEL_AT_ZOOM_0 * Math.cos(Math.toRadians(centre.latitude))
                    / metresPerPixel) / Math.log(2));
        }
        zoom = Math.max(3, Math.min(21, zoom));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(centre).zoom((float) zoom).build()));
    }
}
