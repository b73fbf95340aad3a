// Stand-in for the Baidu Map SDK demo's DrivingRouteOverlay (never in a jar): shows a driving route as its line plus start and terminal markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        this.mRouteLine = routeLine;
    }

    /** The route's line through its pass-by points, then the start and terminal markers. */
    @Override
    public List<OverlayOptions> getOverlayOptions() {
        if (mRouteLine == null) {
            return null;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(mRouteLine.getStarting().getLocation());
        for (RouteNode node : mRouteLine.getWayPoints()) {
            points.add(node.getLocation());
        }
        points.add(mRouteLine.getTerminal().getLocation());
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        options.add(new PolylineOptions().points(points));
        options.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation())
                .icon(getStartMarker()).zIndex(10));
        options.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation())
                .icon(getTerminalMarker()).zIndex(10));
        return options;
    }

    /** The start marker's icon; null keeps the marker without an icon. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** The terminal marker's icon; null keeps the marker without an icon. */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /** Consumes taps on this route's own markers. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return mOverlayList.contains(marker);
    }
}
