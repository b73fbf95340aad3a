/*
 * Converts dates to and from the epoch-millisecond longs carried in JSON, with no time zone shift
 * applied in either direction.
 */
package com.ixnevex.model.common.util;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonTimeUtil {
    /**
     * Raw offset in milliseconds of the device's default zone, ignoring daylight saving.
     */
    public static long timeZoneOffset() {
        return Calendar.getInstance().getTimeZone().getRawOffset();
    }

    public static long toUtcJson(Date local) {
        return local == null ? 0 : local.getTime();
    }

    public static Date getLocalTime(JSONObject json, String longTypeField) throws JSONException {
        // A null json or an absent field gives null; a value that is not numeric makes getLong
        // throw.
        return json != null && json.has(longTypeField) ? toLocalTime(json.getLong(longTypeField)) : null;
    }

    public static Date toLocalTime(long utc) {
        return new Date(utc);
    }
}
