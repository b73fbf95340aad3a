// Stand-in for the Baidu Map SDK's DrivingRouteLine (the SDK is not served here): a driving route of straight legs from start through the pass-by points to the end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrivingRouteLine extends RouteLine {

    private final List<RouteNode> wayPoints;

    DrivingRouteLine(RouteNode starting, List<RouteNode> wayPoints, RouteNode terminal, int distance) {
        super(starting, terminal, distance);
        this.wayPoints = Collections.unmodifiableList(new ArrayList<RouteNode>(wayPoints));
    }

    /** The pass-by points, in order. */
    public List<RouteNode> getWayPoints() {
        return wayPoints;
    }
}
