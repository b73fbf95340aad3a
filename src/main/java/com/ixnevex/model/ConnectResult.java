/*
 * Parses the server's reply to a connect call. Authentication is required; Upgrade, Server and
 * Messages are optional and are built only when present and not JSON null. Any thrown exception is
 * logged and gives false, and fields assigned before the failure stay set.
 */
package com.ixnevex.model;

import com.ixnevex.shared.Diagnostic;
import com.ixnevex.shared.IJsonable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectResult implements IJsonable {
    public String authentication;
    public ServerListUpdates server;
    public UpgradeInfo upgrade;
    public Message[] messages;

    /**
     * Has no members. An instance only records that a non-null Server entry was present in the
     * reply.
     */
    public class ServerListUpdates {
    }

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public boolean fromJson(JSONObject j) {
		boolean ok = false;
		try {
			authentication = j.getString("Authentication");
			// Both checks are needed: has() is true for a key holding JSON null, and getJSONObject
			// would throw on it.
			if(j.has("Upgrade") && !j.isNull("Upgrade")) {
				upgrade = new UpgradeInfo();
				upgrade.fromJson(j.getJSONObject("Upgrade"));
			}
			if(j.has("Server") && !j.isNull("Server")) {
				server = new ServerListUpdates();
				j.getJSONObject("Server");
			}
			if(j.has("Messages") && !j.isNull("Messages")) {
				JSONArray ja = j.getJSONArray("Messages");
				// The array matches the JSON length one for one. A Message whose own parse fails
				// still takes its slot, holding whatever fields it managed to read.
				messages = new Message[ja.length()];
				for(int i = 0; i < ja.length(); i++) {
					messages[i] = new Message();
					messages[i].fromJson(ja.getJSONObject(i));
				}
			}
			ok = true;
		} catch (Exception x) {
			Diagnostic.onException(x, "ConnectResult.fromJson");
		}
		return ok;
	}
}
