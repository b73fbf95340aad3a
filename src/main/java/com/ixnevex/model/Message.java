/*
 * Inbox message parsed from server JSON. toJson returns null.
 */
package com.ixnevex.model;

import com.ixnevex.shared.IJsonable;

import org.json.JSONObject;

public class Message implements IJsonable {
    public String msgId;
    public String msgType;
    public String text;
    public boolean read;
	@Override
	public JSONObject toJson() {
		return null;
	}
	@Override
	public boolean fromJson(JSONObject j) {
		boolean ok = false;
		// All four keys are required, and a null j also throws. Either case is swallowed and
		// returns false, with fields read so far kept.
		try {
			msgId = j.getString("MsgId");
			msgType = j.getString("MsgType");
			text = j.getString("Text");
			read = j.getBoolean("Read");
			ok = true;
		} catch (Exception x) {
		}
		return ok;
	}
}
