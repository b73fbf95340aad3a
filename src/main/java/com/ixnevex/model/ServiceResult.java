/*
 * Carries a service error code and message, mapped to and from the ErrCode and ErrMsg JSON keys.
 */
package com.ixnevex.model;

import com.ixnevex.shared.IJsonable;

import org.json.JSONObject;

public class ServiceResult implements IJsonable {

    public int    errCode;
    public String errMsg;

    @Override
    public JSONObject toJson() {
        JSONObject json = null;
        // Any exception leaves json null, so callers get null instead of an exception.
        try {
            json = new JSONObject()
                    .put("ErrCode", errCode)
                    .put("ErrMsg", errMsg);
        }
        catch (Exception ex) {}
        return json;
    }

    @Override
    public boolean fromJson(JSONObject vJson) {
        try {
            // A null vJson or a missing key throws, the exception is swallowed and false is
            // returned. errCode may already be updated when ErrMsg fails.
            errCode = vJson.getInt("ErrCode");
            errMsg = vJson.getString("ErrMsg");
            return true;
        }
        catch (Exception ex) {}
        return false;
    }

}
