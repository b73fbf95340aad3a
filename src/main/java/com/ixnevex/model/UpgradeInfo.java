/*
 * Reads an upgrade notice from JSON. toJson always returns null, so the conversion only works one
 * way.
 */
package com.ixnevex.model;

import com.ixnevex.shared.Diagnostic;
import com.ixnevex.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONObject;

public class UpgradeInfo implements IJsonable, Serializable
{
	public boolean required;
	
	public String newVersion;
	
	public String updateOutline;
	
	public String downloadUrl;

	@Override
	public JSONObject toJson()
	{
		return null;
	}

	@Override
	public boolean fromJson(JSONObject j)
	{
		boolean r = false;
		try
		{
			// All four keys are required. If one is missing, the error is reported, false is
			// returned, and fields set before it keep their values.
			this.required = j.getBoolean("Required");
			this.newVersion = j.getString("NewVersion");
			this.updateOutline = j.getString("UpdateOutline");
			this.downloadUrl = j.getString("DownloadUrl");
			r = true;
		}
		catch(Exception e)
		{
			Diagnostic.onException(e, "UpgradeInfo.fromJson");
		}
		return r;
	}
}
