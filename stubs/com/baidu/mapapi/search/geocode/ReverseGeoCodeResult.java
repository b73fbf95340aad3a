// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult (the SDK is not served here): the address of a point (from the nearest place of the place table) and the places around it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }

    String address;
    AddressComponent addressDetail;
    List<PoiInfo> poiList;

    ReverseGeoCodeResult() {
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
