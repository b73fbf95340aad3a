/*
 * Read-only profile of a cargo user built from server JSON. fromJson fills the identity and
 * contact fields and a nested CargoUserRating, and toJson returns null.
 */
package com.ixnevex.model;

import com.ixnevex.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONObject;

public class CargoUserProfile implements IJsonable, Serializable {
    public String ID;
    public String name;
    public String phoneNumber;
    public String enterprise;
    public String freqCargoes;

	public CargoUserRating rating;
	public String newRateing;

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public boolean fromJson(JSONObject j) {
		boolean ok = false;
		if (j != null) {
			try {
				// getString throws when a key is missing, so all six string keys are required.
				// Fields assigned before a missing key stay set while ok stays false.
				newRateing=j.getString("NewRateing");
				ID = j.getString("FakeID");
				name = j.getString("Name");
				phoneNumber = j.getString("PhoneNumber");
				enterprise = j.getString("Enterprise");
				freqCargoes = j.getString("FreqCargoes");
				// A rating object always exists after parsing. It stays at 0.0 when Rating is
				// absent or JSON null, and the result of its own parse is ignored.
				rating = new CargoUserRating();
				if(j.has("Rating")&&!j.isNull("Rating"))
					rating.fromJson(j.getJSONObject("Rating"));
				ok = true;
			} catch (Exception x) {
			}
		}
		return ok;
	}
}
