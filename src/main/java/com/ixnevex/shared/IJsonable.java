/*
 * Lets a model class read itself from an org.json JSONObject and write itself to one.
 */
package com.ixnevex.shared;

import org.json.JSONObject;

public interface IJsonable{
	/** fromJson 进行数据解析 */
	boolean fromJson(JSONObject j);

	JSONObject toJson();
}
