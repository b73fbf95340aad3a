package com.ixnevex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A device's Baidu push binding (its push user and channel ids) for a user, sent to the server as
 * "bpr".
 */
public class BPR {

    private String DeviceUserID;
    private String DeviceChannelID;
    private int PushUserType;
    private String DeviceTag;
    private String UserID;
    private int DeviceType;

    public void setDeviceUserID(String deviceUserID) {
        DeviceUserID = deviceUserID;
    }

    public void setDeviceChannelID(String deviceChannelID) {
        DeviceChannelID = deviceChannelID;
    }

    public void setPushUserType(int pushUserType) {
        PushUserType = pushUserType;
    }

    public void setDeviceTag(String deviceTag) {
        DeviceTag = deviceTag;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }

    /**
     * The fields under their own names; null texts are left out.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("DeviceUserID", DeviceUserID)
                .put("DeviceChannelID", DeviceChannelID)
                .put("PushUserType", PushUserType)
                .put("DeviceTag", DeviceTag)
                .put("UserID", UserID)
                .put("DeviceType", DeviceType);
    }
}
