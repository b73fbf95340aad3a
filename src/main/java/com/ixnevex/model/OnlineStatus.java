/*
 * Online and receiving flags, an options string and a location, sent to the server as JSON.
 * fromJson returns false.
 */
package com.ixnevex.model;

import com.ixnevex.shared.IJsonable;

import org.json.JSONObject;

public class OnlineStatus implements IJsonable {
    public boolean isReceiving;
    public boolean isOnline;
    public String options;
    public TruckLocating location;

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			// location is put as an object, not converted to JSON here, and a null options or
			// location drops its key. Exceptions are swallowed, and null is returned.
			json = new JSONObject()
				.put("IsReceiving", isReceiving)
				.put("IsOnline", isOnline)
				.put("Options", options)
				.put("Location", location);
		} catch (Exception e) {
		}
		return json;
	}

	@Override
	public boolean fromJson(JSONObject j) {
		return false;
	}
}
