/*
 * Converts between Date objects and the millisecond counts sent in JSON, with no time-zone shift
 * in either direction.
 */
package com.ixnevex.shared;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	public static long timeZoneOffset() {
		// Gives the raw offset of the default zone in milliseconds, without daylight saving.
		return Calendar.getInstance().getTimeZone().getRawOffset();
	}
	
	/** 发送给服务器的时间，转换为时间序列。 */
	public static long toUtcJson(Date date) {
		// A null date is sent as 0.
		if (date == null)
			return 0;
		else
			return date.getTime();
	}
	
	public static Date getLocalTime(final JSONObject j, final String longTypeField) throws JSONException {
		// Returns null when the object is null or lacks the field.
		return (j!=null && j.has(longTypeField)) ? toLocalTime(j.getLong(longTypeField)) : null;
	}
	
	/** 接收到服务器时间之后转换为本地时间 */
	public static Date toLocalTime(long javaMripSeconds) {
		final Date date = new Date(javaMripSeconds);
		return date;
	}
}
