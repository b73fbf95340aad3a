// Stand-in for the Baidu Map SDK's GeoCoder (the SDK is not served here): reverse geocoding from the place table, answered on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {

    /** Places this close to the point are listed besides the nearest one. */
    private static final double POI_RADIUS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** No answer is delivered after this. */
    public void destroy() {
        listener = null;
    }

    /**
     * The address and address detail are those of the nearest place; the POI list holds it and
     * any other place within 1 km, nearest first. No point, or an empty table, gives
     * RESULT_NOT_FOUND. The listener set when the answer arrives receives it.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        PlaceTable.Place nearest = option.location == null ? null : PlaceTable.nearest(option.location);
        if (nearest == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.address = nearest.fullAddress();
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.province = nearest.province;
            detail.city = nearest.city;
            detail.district = nearest.district;
            result.addressDetail = detail;
            result.poiList = nearbyPois(option, nearest);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    private static List<PoiInfo> nearbyPois(final ReverseGeoCodeOption option, PlaceTable.Place nearest) {
        List<PlaceTable.Place> places = new ArrayList<PlaceTable.Place>();
        for (PlaceTable.Place place : PlaceTable.all()) {
            if (place == nearest || DistanceUtil.getDistance(option.location, place.location()) <= POI_RADIUS) {
                places.add(place);
            }
        }
        Collections.sort(places, new Comparator<PlaceTable.Place>() {
            @Override
            public int compare(PlaceTable.Place a, PlaceTable.Place b) {
                return Double.compare(DistanceUtil.getDistance(option.location, a.location()),
                        DistanceUtil.getDistance(option.location, b.location()));
            }
        });
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        for (PlaceTable.Place place : places) {
            PoiInfo poi = new PoiInfo();
            poi.name = place.name;
            poi.address = place.address;
            poi.city = place.city;
            poi.location = place.location();
            pois.add(poi);
        }
        return pois;
    }
}
