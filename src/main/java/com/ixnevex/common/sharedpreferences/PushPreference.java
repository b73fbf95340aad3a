/*
 * Keeps push-related state in one preferences file named by PUSH_KEY: an order id, two binding
 * flags and a long-connection flag. Mode 0 is Context.MODE_PRIVATE. Each setter commits
 * synchronously. setOrderId, setBind and setAliBind do nothing when the context is null. Every
 * getter and setLongConnect use the context directly, so they need a non-null one. Absent keys
 * read as an empty string or false.
 */
package com.ixnevex.common.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPreference {
	public static final String PUSH_KEY = "PUSH_KEY";
	public static final String LASTLOCTIME = "LASTLOCTIME";
	public static final String BIND = "JG_BIND_FLAG";
	public static final String AliBind = "AliBind";
	public static final String ORDERID = "ORDERID";
	public static final String long_connect_status = "long_connect_status";

	public static void setOrderId(Context context, String orderId) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PUSH_KEY, 0);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString(ORDERID, orderId).commit();
		}
	}

	/**
	 * Returns an empty string when no order id has been stored.
	 */
	public static String getOrderId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PUSH_KEY, 0);
		String orderId = sp.getString(ORDERID, "");
		return orderId;
	}

	/**
	 * Stores the flag under the key held in BIND; getBind reads it back and returns false until it
	 * is set.
	 */
	public static void setBind(Context _ctx, boolean _flag) {
		if (_ctx != null) {
			SharedPreferences sp = _ctx.getSharedPreferences(PUSH_KEY, 0);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean(BIND, _flag).commit();
		}
	}

	public static boolean getBind(Context _ctx) {
		SharedPreferences sp = _ctx.getSharedPreferences(PUSH_KEY, 0);
		boolean bind = sp.getBoolean(BIND, false);
		return bind;
	}

	/**
	 * Returns false until setLongConnect stores true.
	 */
	public static boolean getLongConnect(Context _ctx) {
		SharedPreferences sp = _ctx.getSharedPreferences(PUSH_KEY, 0);
		boolean ret = sp.getBoolean(long_connect_status, false);
		return ret;
	}

	public static void setLongConnect(Context _ctx, boolean _b) {
		SharedPreferences sp = _ctx.getSharedPreferences(PUSH_KEY, 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(long_connect_status, _b).commit();
	}

	public static void setAliBind(Context _ctx, boolean _flag) {
		if (_ctx != null) {
			SharedPreferences sp = _ctx.getSharedPreferences(PUSH_KEY, 0);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean(AliBind, _flag).commit();
		}
	}

	public static boolean getAliBind(Context _ctx) {
		SharedPreferences sp = _ctx.getSharedPreferences(PUSH_KEY, 0);
		boolean bind = sp.getBoolean(AliBind, false);
		return bind;
	}

}
