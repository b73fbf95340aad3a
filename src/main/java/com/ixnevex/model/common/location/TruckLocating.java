/*
 * A timed truck position, made of a LocationInfoTruck, a speed and a timestamp, that converts to
 * and from JSON and into a LocationBean. toJson writes only Speed and Loc, while fromJson also
 * reads TimeTick, so the time is not kept through a round trip.
 */
package com.ixnevex.model.common.location;

import com.ixnevex.model.common.Diagnostic;
import com.ixnevex.model.common.order.IJsonable;
import com.ixnevex.model.common.util.JsonTimeUtil;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.truck.biz.order.LocationBean;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class TruckLocating implements IJsonable, Serializable {

	public LocationInfoTruck mLoc;
	public double mSpeed;
	public Date mTime;

	public TruckLocating()
	{
		mLoc = new LocationInfoTruck();
	}
	
	public boolean isEmpty()
	{
		// Counts as empty when there is no location, or when longitude is exactly 0.0 and the
		// address is empty, whatever the latitude.
		return mLoc == null || (mLoc.longitude == 0.0 && StringUtils.isEmpty(mLoc.address));
	}

	public JSONObject toJson() {
		JSONObject obj = null;
		try {
			obj = new JSONObject()
					.put("Speed", mSpeed);
			if(mLoc != null)
				obj.put("Loc", mLoc.toJson());
		} catch (Exception ex) {
			Diagnostic.onException(ex, "TruckLocating.toJson");
			obj = null;
		}
		return obj;
	}

	public boolean fromJson(JSONObject obj) {
		try {
			// Speed is required, and a missing key makes the method return false. A TimeTick
			// failure also returns false, but mSpeed has already been changed by then.
			mSpeed = obj.getDouble("Speed");
			mTime = JsonTimeUtil.getLocalTime(obj, "TimeTick");
			if(obj.has("Loc")){
				// A fresh object replaces mLoc only when Loc is present, otherwise the old one
				// stays; the nested fromJson result is ignored.
				mLoc = new LocationInfoTruck();
				mLoc.fromJson(obj.getJSONObject("Loc"));
			}

		} catch (Exception ex) {
			return false;
		}
		return true;

	}
	
	/**
	 * Needs a non-null mLoc. Altitude, speed and time are not copied.
	 */
	public LocationBean parseLocationBean()
	{
		LocationBean locationBean = new LocationBean();
		locationBean.setCountry(mLoc.country);
		locationBean.setProvince(mLoc.province);
		locationBean.setCity(mLoc.city);
		locationBean.setArea(mLoc.area);
		locationBean.setAddress(mLoc.address);
		locationBean.setAddressName(mLoc.addressName);
		locationBean.setLatitude(mLoc.latitude);
		locationBean.setLongitude(mLoc.longitude);
		return locationBean;
	}
}
