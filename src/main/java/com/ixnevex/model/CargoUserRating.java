/*
 * Wraps a single General score and converts it to and from JSON.
 */
package com.ixnevex.model;

import com.ixnevex.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONObject;

public class CargoUserRating implements IJsonable, Serializable{
	public double general;
    
	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject()
				.put("General", general);
		} catch (Exception x) {
		}
		return json;
	}

	@Override
	public boolean fromJson(JSONObject j) {
		boolean ok = false;
		try {
			// A null j or a missing or non-numeric General throws, is swallowed, and yields false
			// with general unchanged.
			general = j.getDouble("General");
			ok = true;
		} catch (Exception x) {
		}
		return ok;
	}
}
