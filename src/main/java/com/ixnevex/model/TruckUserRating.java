/*
 * Carries three rating scores and maps them to and from the JSON keys Safety, Efficiency and
 * Attitude. Both conversions swallow exceptions: toJson then returns null and fromJson returns
 * false.
 */
package com.ixnevex.model;

import com.ixnevex.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONObject;

public class TruckUserRating implements IJsonable, Serializable
{
	public double safety;
	
	public double efficiency;
	
	public double attitude;

	@Override
	public JSONObject toJson()
	{
		JSONObject obj = null;
		try
		{
			obj = new JSONObject()
				.put("Safety", this.safety)
				.put("Efficiency", this.efficiency)
				.put("Attitude", this.attitude);
		}
		catch(Exception e)
		{
			
		}
		return obj;
	}

	@Override
	public boolean fromJson(JSONObject j)
	{
		boolean r = false;
		try
		{
			// A null argument throws inside the try and yields false. Scores read before a missing
			// key keep their new values.
			this.safety = j.getDouble("Safety");
			this.efficiency = j.getDouble("Efficiency");
			this.attitude = j.getDouble("Attitude");
			r = true;
		}
		catch(Exception e)
		{
			
		}
		return r;
	}

}
