// Helper of the Baidu SDK stand-ins (not an SDK class): the place table (places.json next to this file) that location addresses, reverse geocoding and POI search answer from.
package com.baidu;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Loaded once, from the class path (com/baidu/places.json) or else from the file
 * stubs/com/baidu/places.json under the working directory (the project root in tests and runs).
 */
public final class PlaceTable {

    private static final String RESOURCE = "com/baidu/places.json";
    private static final String FILE = "stubs/com/baidu/places.json";

    private static List<Place> places;

    private PlaceTable() {
    }

    /** One row of the table. */
    public static class Place {
        public String name;
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
        /** The address below the city, e.g. "丰台区莲花池东路118号". */
        public String address;
        public double lat;
        public double lng;

        public LatLng location() {
            return new LatLng(lat, lng);
        }

        /** The full address as Baidu writes it: province (when not the city itself), city, address. */
        public String fullAddress() {
            String prefix = city;
            if (province != null && !province.equals(city)) {
                prefix = province + city;
            }
            return prefix + address;
        }
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    /** The place nearest to the point, or null when the table is empty. */
    public static Place nearest(LatLng point) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : all()) {
            double distance = DistanceUtil.getDistance(point, place.location());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }

    private static List<Place> load() {
        InputStream in = null;
        try {
            ClassLoader loader = PlaceTable.class.getClassLoader();
            if (loader != null) {
                in = loader.getResourceAsStream(RESOURCE);
            }
            if (in == null) {
                File file = new File(FILE);
                if (!file.isFile()) {
                    return new ArrayList<Place>();
                }
                in = new FileInputStream(file);
            }
            Place[] rows = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Place[].class);
            return rows == null ? new ArrayList<Place>() : new ArrayList<Place>(Arrays.asList(rows));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the place table " + FILE, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
