/*
 * Holds the last known location shared across the app and gives fixed default coordinates and
 * camera updates for the Baidu map.
 */
package com.ixnevex.shared;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.ixnevex.model.LocationInfo;

public class MapUtil {

	/**
	 * Static and shared; Doctor's 9005 code prints it and treats null as no location yet.
	 */
	public static LocationInfo mLocated;
	public static final String DefaultCity = "上海";

	public static final int DefaultZoom = 15;

	public static LocationInfo getDefaultLocation() {
		return getDefaultLocation(DefaultCity);
	}

	public static LocationInfo getDefaultLocation(String city) {
		// Both branches return the same fixed point, so any city name yields it.
		if (DefaultCity.equals(city)) {
			return new LocationInfo().set(31.158610d, 121.350017d,
					7.0d, DefaultZoom, "七宝镇", "沪松路");
		} else {
			return new LocationInfo().set(31.158610d, 121.350017d,
					7.0d, DefaultZoom, "七宝镇", "沪松路");
		}
	}

	/** 移动镜头到默认地点 */
	public static MapStatusUpdate updateToDefault() {
		// Same coordinates as getDefaultLocation, shown at zoom level DefaultZoom.
		return MapStatusUpdateFactory.newLatLngZoom(new LatLng(31.158610,
				121.350017), DefaultZoom);
	}

	/** 移动镜头到指定的经纬度和缩放级别 */
	public static MapStatusUpdate updateTo(double latitude, double longitude,
			float zoom) {
		return MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude,
				longitude), zoom);
	}
}
