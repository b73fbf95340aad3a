/*
 * Shows a driving route on a Baidu map from the position last stored by dataManager to points
 * passed in the launching intent. Start, destination and truck markers are placed as well.
 * onCreate must run initMap before initData, because the search and overlay code uses the map
 * field that initMap assigns. Each search result draws a route overlay, centres the map on the
 * search target and pops an info window with the address label and the route length in kilometres.
 * Clicking a marker searches again toward the destination, and the back key hands the order id to
 * OrderDealActivity.
 */
package com.ixnevex.truck;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.LocationInfo;
import com.ixnevex.shared.MapUtil;

public class MapAddressActivity extends BaseTruckActivity {

    LocationInfo mLocInfo = MapUtil.getDefaultLocation();
    MapView mMapView = null;
    int mFlag = 0;

    RouteLine route = null;
    OverlayManager routeOverlay = null;
    boolean useDefaultIcon = true;
    private InfoWindow mInfoWindow;

    /**
     * These three descriptors live for the whole activity and are recycled in onDestroy, so they
     * must not be used after that.
     */
    BitmapDescriptor startIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_loc_start);
    BitmapDescriptor endIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_loc_destination);
    BitmapDescriptor truckIcon = BitmapDescriptorFactory.fromResource(R.drawable.dw_qh);
    BitmapDescriptor mCurrentMarker;
    private Marker mMarkerM;
    private Marker mMarkerS;
    private Marker mMarkerD;
    BaiduMap map;

    String orderid;
    int mDistance;
    /**
     * Address labels shown in the info window: lls for the first search, which targets the start
     * point, and lld for the destination search.
     */
    String lls;
    String lld;
    LatLng llS;
    LatLng llD;

    String llm;
    int startToNow;
    /**
     * Route length in whole kilometres. It is written in the search callback and read by the
     * runnable that callback posts.
     */
    int endToNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_address);
        initMap();
        initData();
    }

    /**
     * A missing coordinate extra defaults to 0, so an absent pair gives the point (0, 0).
     */
    private void initData() {
        Intent intent=getIntent();
        double lats=intent.getDoubleExtra("lat",0);
        double lons=intent.getDoubleExtra("lon",0);
        double latd=intent.getDoubleExtra("lat2",0);
        double lond=intent.getDoubleExtra("lon2",0);
        orderid=intent.getStringExtra("orderid");
        mDistance=intent.getIntExtra("distance",0);
        lls=intent.getStringExtra("lls");
        lld=intent.getStringExtra("lld");

        llS=new LatLng(lats,lons);
        llD=new LatLng(latd,lond);
        LatLng llm_iv = null;
        // The stored position is used only when "current_lat" is non-empty, and then both stored
        // strings must parse as doubles, or parseDouble throws NumberFormatException.
        if (!StringUtils.isEmpty(dataManager.readUnencryptData("current_lat"))) {
            LatLng llm_current = new LatLng(Double.parseDouble(dataManager.readUnencryptData("current_lat")),
                    Double.parseDouble(dataManager.readUnencryptData("current_lon")));
            llm_iv = llm_current;
        }
        // The first search runs from the current position to the start point with flag false, so
        // the route's terminal marker uses startIcon.
        getRoute(llS, llm_iv, lls, false);
        initOverLay();
    }

    /**
     * The z-indexes 9, 7 and 5 draw the start marker over the truck marker and the truck over the
     * destination where they overlap. The truck marker appears only when a stored position exists.
     */
    private void initOverLay() {
        OverlayOptions ooa = new MarkerOptions().position(llS)
                .icon(startIcon).zIndex(9).draggable(false);
        mMarkerS = (Marker) (map.addOverlay(ooa));
        OverlayOptions ood = new MarkerOptions().position(llD)
                .icon(endIcon).zIndex(5).draggable(false);
        mMarkerD = (Marker) (map.addOverlay(ood));
        LatLng llm_iv = null;
        if (!StringUtils.isEmpty(dataManager.readUnencryptData("current_lat"))) {
            LatLng llm_current = new LatLng(Double.parseDouble(dataManager.readUnencryptData("current_lat")),
                    Double.parseDouble(dataManager.readUnencryptData("current_lon")));
            llm_iv = llm_current;
        }
        if (llm_iv != null) {
            OverlayOptions oom = new MarkerOptions().position(llm_iv)
                    .icon(truckIcon).zIndex(7).draggable(false);
            mMarkerM = (Marker) (map.addOverlay(oom));
        }


    }

    /**
     * Assigns map, which initData, initOverLay and every route callback depend on, so it must run
     * first.
     */
    private void initMap() {

        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mMapView.removeViewAt(1);
        map = mMapView.getMap();
    }

    /**
     * latLngD is both the search target and the info-window anchor, latLngM is the origin, lls is
     * the label text, and flag is passed to the overlay to choose its terminal icon.
     */
    private void getRoute(final LatLng latLngD, LatLng latLngM, final String lls, final boolean flag) {

        final RoutePlanSearch rps = RoutePlanSearch.newInstance();
        rps.drivingSearch(new DrivingRoutePlanOption().from(PlanNode.withLocation(latLngM)).to(PlanNode.withLocation(latLngD)));
        rps.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {

                if (result != null) {
                    // Route lines are only available when the search succeeded
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        // getDistance is in metres and integer division truncates it, so a route
                        // of 12,750 m shows as 12 km and anything under 1,000 m shows as 0.
                        endToNow = ((DrivingRouteLine) result.getRouteLines().get(0)).getDistance() / 1000;

                        // The map view and info-window changes are posted through mHandler rather
                        // than made inside the search callback.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mapToCurrent(latLngD.latitude, latLngD.longitude);
                                Button button = new Button(getApplicationContext());
                                button.setBackgroundResource(R.drawable.popu);
                                button.setTextSize(14.0f);
                                button
                                        .setPadding(10, 10, 20, 30);
                                // The label is the address, then a second line saying "about N km
                                // from you".
                                button.setText(lls + "\n距您约" + endToNow
                                        + "公里");
                                button.setTextColor(Color.BLACK);
                                // The -65 y offset lifts the window above the anchor point so it
                                // does not sit on the marker.
                                mInfoWindow = new InfoWindow(
                                        BitmapDescriptorFactory.fromView(button), latLngD,
                                        -65, null);

                                map.showInfoWindow(mInfoWindow);
                            }
                        });
                    }

                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        // The toast says that no result was found.
                        Toast.makeText(MapAddressActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                    }
                    if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                        result.getSuggestAddrInfo();
                    } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        route = result.getRouteLines().get(0);
                        // Removing the previous overlay first keeps only one route on the map when
                        // a marker click starts a new search.
                        if (routeOverlay != null) {
                            routeOverlay.removeFromMap();
                        }
                        DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mMapView.getMap(),flag);
                        routeOverlay = overlay;
                        mMapView.getMap().setOnMarkerClickListener(overlay);
                        overlay.setData(result.getRouteLines().get(0));
                        overlay.addToMap();
                        // Fits the camera to the whole route after the overlay is added.
                        overlay.zoomToSpan();
                    }
                }
                // Each search object is destroyed once its result is handled, so every getRoute
                // call creates a new one.
                rps.destroy();
            }
        });
    }


    /**
     * A route overlay whose flag picks the terminal icon. Its constructor posts a marker click
     * listener that starts a search from the stored current position to llD, labelled lld and with
     * flag true. Clicking the destination marker also hides the open info window first. The
     * listener returns true to consume the click.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
boolean flag;
        public MyDrivingRouteOverlay(final BaiduMap baiduMap,boolean flag) {
            super(baiduMap);
            this.flag=flag;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {

                            if (marker == mMarkerD) {
                                map.hideInfoWindow();

                            }
                            LatLng llm_iv = null;
                            if (!StringUtils.isEmpty(dataManager.readUnencryptData("current_lat"))) {
                                LatLng llm_current = new LatLng(Double.parseDouble(dataManager.readUnencryptData("current_lat")),
                                        Double.parseDouble(dataManager.readUnencryptData("current_lon")));
                                llm_iv = llm_current;
                            }
                            getRoute(llD, llm_iv, lld, true);
                            return true;
                        }

                    });
                }
            });


        }

        @Override
        public BitmapDescriptor getStartMarker() {
            // Within this class useDefaultIcon is never reassigned, so the route starts with the
            // truck icon.
            return useDefaultIcon ? truckIcon : null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            // Reads as (useDefaultIcon && flag) ? endIcon : startIcon. The first search (flag
            // false) ends on the start point and shows startIcon, and the destination search (flag
            // true) shows endIcon.
            return useDefaultIcon && flag ? endIcon : startIcon;
        }


    }

    /**
     * Clears the overlays before the map view is destroyed, then frees the three marker bitmaps.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.clear();
        mMapView.onDestroy();
        startIcon.recycle();
        endIcon.recycle();
        truckIcon.recycle();
    }

    /**
     * Centres the map on the given point at zoom level 14 and turns on the my-location layer.
     */
    private void mapToCurrent(double lat, double lon) {
        map.setMyLocationEnabled(true);
        MapStatus.Builder builder = new MapStatus.Builder();
        MapStatus mapStatus = builder.target(new LatLng(lat, lon)).zoom(14.0f).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mapStatus);

        map.setMapStatus(mapStatusUpdate);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("mOrderId", orderid);
            intent.putExtra("flags", 5);
            intent.setClass(this, OrderDealActivity.class);
            startActivity(intent);
            finish();


            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }


    }
}
