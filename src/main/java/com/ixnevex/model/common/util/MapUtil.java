/*
 * Supplies one fixed fallback map position and builds Baidu map camera updates from coordinates
 * and a zoom level. getDefaultLocation and updateToDefault repeat the same coordinates, so an edit
 * to one has to be made in the other as well.
 */
package com.ixnevex.model.common.util;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.ixnevex.model.common.order.LocationInfo;

public class MapUtil {

    public static final int DefaultZoom = 15;
    public static final String DefaultCity = "上海";
    public static LocationInfo mLocated;

    public static LocationInfo getDefaultLocation() {
        return getDefaultLocation(DefaultCity);
    }

    /**
     * Both branches build the same point, so every city, null included, gets an identical result;
     * equals is called on the constant, so a null city reaches the fallback without throwing.
     */
    public static LocationInfo getDefaultLocation(String city) {
        LocationInfo result = null;
        if (DefaultCity.equals(city))
            result = new LocationInfo().set(31.158610, 121.350017, 7.0, 15.0F, "七宝镇", "沪松路");
        // other cities fall back to the default location
        if (result == null)
            result = new LocationInfo().set(31.158610, 121.350017, 7.0, 15.0F, "七宝镇", "沪松路");
        return result;
    }


    public static MapStatusUpdate updateToDefault() {
        return MapStatusUpdateFactory.newLatLngZoom(new LatLng(31.158610, 121.350017), DefaultZoom);
    }

    public static MapStatusUpdate updateTo(double lat, double lng, float zoom) {
        return MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom);
    }

}
