package com.ixnevex.model.user;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the profile screen. The replies are read whole ({"d": ...}).
 */
public class UserModel {

    /** load the driver's profile */
    public static final int GET_USER_DATA = 210;
    /** change the truck of the profile */
    public static final int EDIT_USER_DATA = 211;

    public static RequestBuilder getUserDataBuilder(String userId, String phoneNumber) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("phoneNumber", phoneNumber);
        return new RequestBuilder(GET_USER_DATA, ServerUrl.GetUserData.getUrl(), JsonUtil.toJson(map)).getDefaultRequest();
    }

    /**
     * Sends the truck type, the two range values and the plate as the profile screen passes them.
     */
    public static RequestBuilder editUserDataBuilder(String userId, String truckName, String truckBrand,
                                                     String truckVersion, String truckNo) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("truckName", truckName);
        map.put("truckBrand", truckBrand);
        map.put("truckVersion", truckVersion);
        map.put("truckNo", truckNo);
        return new RequestBuilder(EDIT_USER_DATA, ServerUrl.UpdateTruckUserV2.getUrl(), JsonUtil.toJson(map)).getDefaultRequest();
    }
}
