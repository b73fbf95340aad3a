// Stand-in for the Baidu Map SDK's OnGetRoutePlanResultListener (the SDK is not served here): receives route search answers; the biking one has a default (empty) body.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {

    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);

    default void onGetBikingRouteResult(BikingRouteResult result) {
    }
}
