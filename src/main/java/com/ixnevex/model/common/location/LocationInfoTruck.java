/*
 * Adds country, province, city and area to LocationInfo and carries them through JSON alongside
 * the parent's keys. country starts as 中国, and fromJson keeps that value when the key is absent.
 */
package com.ixnevex.model.common.location;

import com.ixnevex.model.common.Diagnostic;
import com.ixnevex.model.common.order.LocationInfo;

import org.json.JSONObject;

public class LocationInfoTruck extends LocationInfo {

	public String country = "中国";
	public String province;
	public String city;
	public String address;
	public String area;
	
	@Override
	public JSONObject toJson() {
		JSONObject content = null;
		try {
			// If super.toJson() returned null, the first put throws, the error is caught and null
			// is returned. Province and Area are written again here and replace the parent's
			// entries with the same values.
			content = super.toJson().put("Country", country)
						.put("Province", province).put("City", city)
						.put("Address", address).put("Area", area);
		} catch (Exception ex) {
			Diagnostic.onException(ex, null);
		}
		return content;
	}

	@Override
	public boolean fromJson(JSONObject jobj) {
		// Reads back the region keys that toJson adds, once the parent has read its own.
		if (!super.fromJson(jobj)) {
			return false;
		}
		country = jobj.optString("Country", country);
		// A missing key clears these fields to null, unlike country.
		province = jobj.optString("Province", null);
		city = jobj.optString("City", null);
		address = jobj.optString("Address", null);
		area = jobj.optString("Area", null);
		return true;
	}
	
	public String toString(){
		// Longitude is printed before latitude.
		return String.format("(%f,%f) %s %s (%s %s %s %s)",
				longitude, latitude,
				address, addressName,
				country, province, city, area);
	}
}
