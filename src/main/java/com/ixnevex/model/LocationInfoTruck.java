/*
 * LocationInfo with country, province, city and area, and a country default of "中国". Its own
 * province, area and address hide the parent's fields of the same names.
 */
package com.ixnevex.model;

import com.ixnevex.shared.Diagnostic;

import org.json.JSONObject;

public class LocationInfoTruck extends LocationInfo {

	public String country = "中国";
	public String province;
	public String city;
	public String area;
	public String address;


	@Override
	public int describeContents() {
		return 0;
	}

    @Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			// The parent has already written Province, Area and Address from its own fields. These
			// puts replace them with this class's values, so the subclass fields win.
			json = super.toJson().put("Country", country).put("Province", province).put("City", city).put("Address", address).put("Area", area);
		} catch (Exception x) {
			Diagnostic.onException(x, null);
		}
		return json;
	}

	@Override
	public String toString() {
		return String.format("(%f,%f) %s %s (%s %s %s %s)", longitude, latitude, address, addressName, country, province, city, area);
	}
}
