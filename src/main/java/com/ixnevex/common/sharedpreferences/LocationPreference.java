/*
 * Caches the device's last known location as strings in one private preferences file and rebuilds
 * it into the model objects that other code uses. Writers take either a BDLocation or a
 * TruckLocating. Every reader goes through getValue, which returns an empty string for a null
 * context or a missing key. Coordinates are stored as decimal text and parsed back with
 * Double.parseDouble. A read before any save therefore gets empty strings and leaves the
 * coordinates unset. Saves commit synchronously, so a read right after a save on the same thread
 * sees the new values.
 */
package com.ixnevex.common.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.ixnevex.model.common.location.LocationEx;
import com.ixnevex.model.common.location.LocationInfoTruck;
import com.ixnevex.model.common.location.TruckLocating;
import com.ixnevex.truck.biz.order.LocationBean;

import java.util.HashMap;
import java.util.Map;

public class LocationPreference {
    /**
     * Name of the preferences file behind every read and write in this class; the public current_*
     * constants are the keys inside it.
     */
    private static final String LocationPreferenceKey = "LocationPreferenceKey";
    public static long ago_time;
    public static final String current_city = "current_city";
    public static final String current_area = "current_area";
    public static final String current_province = "current_province";
    public static final String current_address = "current_address";
    public static final String current_street = "current_street";
    public static final String current_lat = "current_lat";
    public static final String current_lon = "current_lon";
    public static final String current_time = "current_time";

    /**
     * Writes one string under any key. Mode 0 equals Context.MODE_PRIVATE, so this uses the same
     * file as the other methods, and commit() blocks until the data is written.
     */
    public static void saveValue(Context context, String key, String value){
        SharedPreferences sp = context.getSharedPreferences(LocationPreferenceKey, 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
    }
    public static void saveLocationValues(Context context, BDLocation location){
        SharedPreferences sp = context.getSharedPreferences(LocationPreferenceKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // City and province are written only when non-empty, so a fix without them keeps the
        // stored values. Area, address and street below are always overwritten.
        if (!TextUtils.isEmpty(location.getCity())){
            edit.putString(current_city, location.getCity());
        }
        edit.putString(current_area, location.getDistrict());
        if (!TextUtils.isEmpty(location.getProvince())) {
            edit.putString(current_province, location.getProvince());
        }
        edit.putString(current_address, location.getAddrStr());
        // District, street and number are joined with no separators: district "A", street "B" and
        // number "12" give "AB12". A null part is formatted as the text "null".
        String street = String.format("%s%s%s", location.getDistrict(),location.getStreet(), location.getStreetNumber());
        edit.putString(current_street, street);
        edit.putString(current_lat, String.valueOf(location.getLatitude()));
        // Only this save records a timestamp, as epoch milliseconds in text form, which
        // getCurrentTime returns. saveTruckLocatingValues updates neither the time nor the street.
        edit.putString(current_time, String.valueOf(System.currentTimeMillis()));
        // The commit chained on the last put writes all of the editor's pending changes at once.
        edit.putString(current_lon, String.valueOf(location.getLongitude())).commit();
    }
    
    /**
     * Feeds the same cache from a TruckLocating, whose mLoc must be non-null. Here area is also
     * skipped when empty, so city, area and province all keep their old values on empty input.
     */
    public static void saveTruckLocatingValues(Context context, TruckLocating location) {
        SharedPreferences sp = context.getSharedPreferences(LocationPreferenceKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        if (!TextUtils.isEmpty(location.mLoc.city)) {
            edit.putString(current_city, location.mLoc.city);
        }
        if (!TextUtils.isEmpty(location.mLoc.area)) {
            edit.putString(current_area, location.mLoc.area);
        }
        if (!TextUtils.isEmpty(location.mLoc.province)) {
            edit.putString(current_province, location.mLoc.province);
        }
        edit.putString(current_address, location.mLoc.address);
        edit.putString(current_lat, String.valueOf(location.mLoc.latitude));
        edit.putString(current_lon, String.valueOf(location.mLoc.longitude)).commit();
    }
    
    /**
     * Rebuilds a TruckLocating from the cache; any string field that was never saved comes back as
     * an empty string.
     */
    public static TruckLocating getLocationValues(Context context){
        TruckLocating locating = new TruckLocating();
        locating.mLoc = new LocationInfoTruck();
        locating.mLoc.city = getValue(context, current_city);
        locating.mLoc.area = getValue(context, current_area);
        locating.mLoc.address = getValue(context, current_address);
        locating.mLoc.province = getValue(context, current_province);
        // An empty or unparsable latitude throws NumberFormatException, which is swallowed here.
        // The longitude parse is then skipped too, so both coordinates keep the defaults of
        // LocationInfoTruck.
        try {
            locating.mLoc.latitude = Double.parseDouble(getValue(context, current_lat));
            locating.mLoc.longitude = Double.parseDouble(getValue(context, current_lon));
        } catch (Exception e) { }
        return locating;
    }
    
    public static LocationBean getLocationBean(Context context) {
        LocationBean info = new LocationBean();
        // The country is always this fixed value and is never read from the cache.
        info.setCountry("中国");
        info.setAddress(getValue(context, current_address));
        info.setProvince(getValue(context, current_province));
        info.setArea(getValue(context, current_area));
        info.setCity(getValue(context, current_city));
        try {
            info.setLatitude(Double.parseDouble(getValue(context, current_lat)));
            info.setLongitude(Double.parseDouble(getValue(context, current_lon)));
        } catch (Exception e) {}
        return info;
    }
    
    /**
     * Converts a BDLocation directly into a TruckLocating without touching the preferences; a null
     * input returns null rather than an empty object.
     */
    public static TruckLocating getLocationValues(BDLocation bdLocation){
        if(bdLocation == null)
            return  null;
        TruckLocating objectRet = new TruckLocating();
        try{
            objectRet.mLoc = new LocationInfoTruck();
            objectRet.mLoc.city = bdLocation.getCity();
            objectRet.mLoc.area = bdLocation.getDistrict();
            objectRet.mLoc.address = bdLocation.getAddrStr();
            objectRet.mLoc.province =bdLocation.getProvince();
            objectRet.mLoc.latitude = bdLocation.getLatitude();
            objectRet.mLoc.longitude = bdLocation.getLongitude();
        }catch (Exception e){
        }
        return  objectRet;
    }

    /**
     * Returns the timestamp saved by saveLocationValues as text, or an empty string if none was
     * saved.
     */
    public static String getCurrentTime(Context context){
        return getValue(context, current_time);
    }

    /**
     * Shared read for every getter: a null context or an absent key yields an empty string, so
     * callers can test the result with TextUtils.isEmpty.
     */
    public static String getValue(Context context, String key){
        String result = "";
        if(context == null) return result;
        SharedPreferences sp = context.getSharedPreferences(LocationPreferenceKey,
                Context.MODE_PRIVATE);
            result = sp.getString(key, "");

        return result;
    }
    
    /**
     * Builds request parameters from the cache and returns null when latitude or longitude was
     * never stored, so callers must check for null. Latitude and Longitude are put in as the
     * stored strings, not as doubles, and the other values come from getLocationValues.
     */
    public static Map<String, Object> getLocationParams(Context context) {
        Map<String, Object> map = null;
        TruckLocating objectRet = getLocationValues(context);
        Object lat = getValue(context, current_lat);
        Object lon = getValue(context, current_lon);
        if(!TextUtils.isEmpty((String)lat)  && !TextUtils.isEmpty((String)lon)) {
            map = new HashMap<>();
            map.put("Country", objectRet.mLoc.country);
            map.put("Address", objectRet.mLoc.address);
            map.put("AddressName", objectRet.mLoc.addressName);
            map.put("Area", objectRet.mLoc.area);
            map.put("Latitude", TextUtils.isEmpty((String) lat) ? 0 : lat);
            map.put("Longitude", TextUtils.isEmpty((String) lon) ? 0 : lon);
            map.put("Province", objectRet.mLoc.province);
            map.put("City", objectRet.mLoc.city);
        }
        return map;
    }
    /**
     * 获取定位信息
     * @param context
     * @return
     */
    public static LocationEx getTruckLocatingParams(Context context) {
    	// Coordinates are read as text and parsed below. An empty value leaves the LocEntity
    	// coordinates at their defaults and skips the longitude parse.
    	String latitude = getValue(context, LocationPreference.current_lat);
    	String longitude = getValue(context, LocationPreference.current_lon);
    	
    	LocationEx locationEx = new LocationEx();
    	LocationEx.LocEntity loc = new LocationEx.LocEntity();
    	loc.Altitude = 0.0;
    	try {
    		loc.Latitude = Double.parseDouble(latitude);
        	loc.Longitude = Double.parseDouble(longitude);
    	} catch(Exception e){
    		
    	}
    	loc.Area = getValue(context, LocationPreference.current_area);
    	loc.Address = getValue(context, LocationPreference.current_address);
    	loc.City = getValue(context, LocationPreference.current_city);
    	loc.Province = getValue(context, LocationPreference.current_province);
    	loc.Country = "中国";
    	
    	locationEx.Loc = loc;
    	
        return locationEx;
    }
}
