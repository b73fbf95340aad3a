/*
 * Extends User with an enterprise name and frequently shipped cargoes. Both are added to the
 * parent's JSON, and any non-empty enterprise marks the user as an enterprise account.
 */
package com.ixnevex.model;

import com.ixnevex.model.common.util.StringUtils;

import org.json.JSONObject;

public class CargoUser extends User {
    public String enterprise; // 单位名称
    public String freqCargoes; // 常用货物

	public boolean isEnterprise() {
		return !StringUtils.isEmpty(this.enterprise);
	}

    @Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			// If super.toJson() returns null, the chained put throws, the exception is swallowed
			// silently, and null is returned.
			json = super.toJson().put("Enterprise", enterprise).put("FreqCargoes", freqCargoes);
		} catch (Exception x) {
		}
		return json;
	}

    @Override
	public boolean fromJson(JSONObject j) {
		// Reads only the parent's keys. Enterprise and FreqCargoes are not read back, so those two
		// fields keep their earlier values.
		return super.fromJson(j);
	}
}
