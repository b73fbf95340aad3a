// Stand-in for the Baidu Map SDK's Polyline (the SDK is not served here): a line overlay keeping its points (a route's line).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline extends Overlay {

    private final List<LatLng> points;

    Polyline(List<LatLng> points) {
        this.points = Collections.unmodifiableList(new ArrayList<LatLng>(points));
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
