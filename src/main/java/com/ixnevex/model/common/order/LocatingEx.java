/*
 * Flat location record turned into JSON, with its coordinates written as strings. fromJson returns
 * false without reading anything.
 */
package com.ixnevex.model.common.order;

import com.ixnevex.model.common.Diagnostic;

import java.io.Serializable;

import org.json.JSONObject;

public class LocatingEx  implements IJsonable, Serializable {
	
	public double latitude;
	public double longitude;
	public String country;
	public String province;
	public String city;
	public String address;
	public String area;
	public String addressName;

	public JSONObject toJson(){
		JSONObject content = null;
		try {
			// String.valueOf makes the coordinates JSON strings rather than numbers. Putting a
			// null string removes that key, so null fields are left out.
			content = new JSONObject()
					.put("Latitude", String.valueOf(latitude))
					.put("Longitude", String.valueOf(longitude))
					.put("Country", country)
					.put("Address", address)
					.put("Province", province)
					.put("Area", area)
					.put("City", city)
					.put("AddressName", addressName);
		} catch (Exception ex) {
			Diagnostic.onException(ex, null);
		}
		return content;
	}

	
	@Override
	public boolean fromJson(JSONObject jobj) {
		return false;
	}
}
