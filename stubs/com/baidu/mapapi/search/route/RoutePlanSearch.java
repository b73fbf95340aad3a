// Stand-in for the Baidu Map SDK's RoutePlanSearch (the SDK is not served here): driving search answering one straight route from -> pass-by -> to, delivered on the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * The route's length is the sum of the great-circle legs. A start or end without a location
     * gives RESULT_NOT_FOUND. The listener set when the answer arrives receives it.
     */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null) {
            return false;
        }
        final DrivingRouteResult result = new DrivingRouteResult();
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(option.from == null ? null : option.from.getLocation());
        if (option.passBy != null) {
            for (PlanNode node : option.passBy) {
                points.add(node == null ? null : node.getLocation());
            }
        }
        points.add(option.to == null ? null : option.to.getLocation());
        if (points.contains(null)) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            double distance = 0;
            List<RouteNode> wayPoints = new ArrayList<RouteNode>();
            for (int i = 0; i < points.size(); i++) {
                if (i > 0) {
                    distance += DistanceUtil.getDistance(points.get(i - 1), points.get(i));
                }
                if (i > 0 && i < points.size() - 1) {
                    wayPoints.add(RouteNode.location(points.get(i)));
                }
            }
            result.getRouteLines().add(new DrivingRouteLine(RouteNode.location(points.get(0)), wayPoints,
                    RouteNode.location(points.get(points.size() - 1)), (int) Math.round(distance)));
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    /** No answer is delivered after this. */
    public void destroy() {
        listener = null;
    }
}
