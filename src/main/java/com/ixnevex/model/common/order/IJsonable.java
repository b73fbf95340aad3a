/*
 * Contract for objects that write themselves to a JSONObject and fill themselves from one, with
 * fromJson reporting success as a boolean.
 */
package com.ixnevex.model.common.order;

import org.json.JSONObject;

public interface IJsonable {
	
	public abstract JSONObject toJson();
	
	public abstract boolean fromJson(JSONObject jobj);
	
}
