// Stand-in for the Baidu Map SDK's PoiSearch (the SDK is not served here): searches the place table by keyword within a city, answered on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * A place matches when its city is the option's city (with or without the trailing 市) and
     * every space-separated word of the keyword is in its name or address. The answer holds the
     * asked page (10 a page); with no match its error is RESULT_NOT_FOUND. The listener set when
     * the answer arrives receives it.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null) {
            return false;
        }
        List<PlaceTable.Place> matches = new ArrayList<PlaceTable.Place>();
        String[] words = option.keyword == null ? new String[0] : option.keyword.trim().split("\\s+");
        String city = cityName(option.city);
        if (city.length() > 0 && words.length > 0 && words[0].length() > 0) {
            for (PlaceTable.Place place : PlaceTable.all()) {
                if (city.equals(cityName(place.city)) && matches(place, words)) {
                    matches.add(place);
                }
            }
        }
        final PoiResult result = new PoiResult();
        result.totalPoiNum = matches.size();
        int from = option.pageNum * option.pageCapacity;
        if (matches.isEmpty() || from < 0 || from >= matches.size()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.allPoi = new ArrayList<PoiInfo>();
            for (PlaceTable.Place place : matches.subList(from, Math.min(matches.size(), from + option.pageCapacity))) {
                PoiInfo poi = new PoiInfo();
                poi.name = place.name;
                poi.address = place.address;
                poi.city = place.city;
                poi.location = place.location();
                result.allPoi.add(poi);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** No answer is delivered after this. */
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static String cityName(String city) {
        String name = city == null ? "" : city.trim();
        if (name.endsWith("市")) {
            name = name.substring(0, name.length() - 1);
        }
        return name;
    }

    private static boolean matches(PlaceTable.Place place, String[] words) {
        String name = place.name == null ? "" : place.name.toLowerCase();
        String address = place.address == null ? "" : place.address.toLowerCase();
        for (String word : words) {
            String w = word.toLowerCase();
            if (!name.contains(w) && !address.contains(w)) {
                return false;
            }
        }
        return true;
    }
}
