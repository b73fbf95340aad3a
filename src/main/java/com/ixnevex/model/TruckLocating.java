/*
 * A truck position sample made of a speed, a location and a time. toJson writes the speed and
 * location, and fromJson reads them back along with the TimeTick time.
 */
package com.ixnevex.model;

import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.shared.Diagnostic;
import com.ixnevex.shared.IJsonable;
import com.ixnevex.shared.JsonUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class TruckLocating implements IJsonable, Serializable {

	public double mSpeed;
	public LocationInfoTruck mLoc = new LocationInfoTruck();
	public Date mTime;

	/**
	 * A sample counts as empty when there is no location, or when longitude is exactly 0 and the
	 * address is empty; latitude is not consulted. For example, longitude 0 with a non-empty
	 * address is not empty.
	 */
	public boolean isEmpty() {
		if (null == mLoc) {
			return true;
		}
		if (0 == mLoc.longitude && StringUtils.isEmpty(mLoc.address)) {
			return true;
		}
		return false;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			// mTime is not written, so only Speed and Loc appear in the output. On any exception
			// the failure is reported and null is returned.
			json = new JSONObject().put("Speed", mSpeed);
			if (null != mLoc) {
				json.put("Loc", mLoc.toJson());
			}
		}
		catch (Exception e) {
			Diagnostic.onException(e, "TruckLocating.toJson");
			json = null;
		}
		return json;
	}

	@Override
	public boolean fromJson(JSONObject vJson) {
		boolean done = false;
		try {
			// The do/while(false) runs once. done becomes true only after every read succeeds, so
			// any exception returns false while keeping the fields already read.
			do {
				mSpeed = vJson.getDouble("Speed");
				mTime = JsonUtil.getLocalTime(vJson, "TimeTick");
				// Without Loc, mLoc keeps its previous object. The result of mLoc.fromJson is not
				// checked.
				if (vJson.has("Loc")) {
					mLoc = new LocationInfoTruck();
					mLoc.fromJson(vJson.getJSONObject("Loc"));
				}
				done = true;
			} while (false);
		}
		catch (Exception ex) {}
		return done;
	}

}
