// Stand-in for the Baidu Map SDK's PoiInfo (the SDK is not served here): one place of a search answer (name, address, city, location).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public String city;
    public LatLng location;

    public PoiInfo() {
    }
}
