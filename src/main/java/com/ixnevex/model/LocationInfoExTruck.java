/*
 * Truck location payload pairing a speed with a LocationInfoEx. It is only serialised: fromJson
 * returns false.
 */
package com.ixnevex.model;

import com.ixnevex.shared.IJsonable;
import com.ixnevex.truck.LocationInfoEx;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfoExTruck implements IJsonable, Serializable {

	public Double Speed;
	public LocationInfoEx Loc;

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			// A null Speed is sent as 0. Loc goes in as an object value, not converted to JSON
			// here, and a null Loc drops the key.
			json = new JSONObject().put("Speed", Speed != null ? Speed : 0).put("Loc", Loc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public boolean fromJson(JSONObject j) {
		return false;
	}

}
