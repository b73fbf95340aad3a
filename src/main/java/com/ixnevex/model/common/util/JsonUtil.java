/*
 * Converts between Date values and epoch-millisecond longs stored in JSON, and reports the default
 * time zone's raw offset. None of the conversions apply that offset, so a Date and its long hold
 * the same millisecond count.
 */
package com.ixnevex.model.common.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    
    /**
     * The raw offset is in milliseconds and excludes daylight saving.
     */
    public static long timeZoneOffset() {
        Calendar calendar = Calendar.getInstance();
        TimeZone zone = calendar.getTimeZone();
        return zone.getRawOffset();
    }
    
    public static long toUtcJson(Date local) {
        // A null Date is written as 0.
        if (local == null) return 0;
        return local.getTime();
    }
    
    public static Date getLocalTime(JSONObject json, String longTypeField) throws JSONException {
        // Returns null when the JSON is null or lacks the field, while getLong throws
        // JSONException for values it can't read as a number.
        if (json != null && json.has(longTypeField)) {
            return JsonUtil.toLocalTime(json.getLong(longTypeField));
        }
        return null;
    }
    
    public static Date toLocalTime(long utc) {
        return new Date(utc);
    }

}
