/*
 * Location with coordinates and a country, province, city, area, address and place-name breakdown.
 * toJson writes all eight fields under capitalised keys; fromJson reads nothing and returns false.
 */
package com.ixnevex.model;

import com.ixnevex.shared.Diagnostic;
import com.ixnevex.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONObject;

public class LocatingEx implements IJsonable, Serializable {
    public double latitude;//纬度
    public double longitude;//经度
    public String country;//国家
    public String province;//省
    public String city;//市
    public String area;//区/县/镇
    public String address;//详细地址
    public String addressName;//位置名称

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			// Null string fields drop their keys, because org.json's put with null removes the
			// key. On a thrown exception the error is logged without a tag and null is returned.
			json = new JSONObject()
				.put("Latitude", latitude)
			    .put("Longitude", longitude)
			    .put("Country", country)
				.put("Address", address)
			    .put("Province", province)
			    .put("Area", area)
			    .put("City", city)
			    .put("AddressName", addressName);
		} catch (Exception x) {
			Diagnostic.onException(x, null);
		}
		return json;
	}

	@Override
	public boolean fromJson(JSONObject j) {
		return false;
	}
}
