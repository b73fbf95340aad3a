/*
 * Builds the two update-check requests as JSON bodies of app version and client type, each aimed
 * at its own server URL. Each request is tagged with an action id, which a response handler
 * receives as actionId and uses to tell the two answers apart.
 */
package com.ixnevex.truck.biz.home.fragment;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class UpdateBuilder {
    /**
     * These ids are what HttpDataHandler.onResponse reports as actionId for the two requests built
     * below.
     */
    public static final int CheckUpdates = 41;
    public static final int CheckPatchUpdates = 42;
    public static RequestBuilder CheckUpdates(String appVer,
                                              int clientType) {
        Map<String, Object> params = new HashMap<>();

        params.put("appVer", appVer);
        params.put("clientType", clientType);
        RequestBuilder builder = new RequestBuilder(CheckUpdates, ServerUrl.CheckUpdates.getUrl(), JsonUtil.toJson(params));
        return builder.getIgnoreRequest();
    }

    /**
     * The patch check goes to the VersionCheck URL instead and adds the phone number under the key
     * "phoneNumber".
     */
    public static RequestBuilder CheckPatchUpdates(String appVer,
                                                   int clientType, String PhoneNumber) {
        Map<String, Object> params = new HashMap<>();

        params.put("appVer", appVer);
        params.put("clientType", clientType);
        params.put("phoneNumber", PhoneNumber);
        RequestBuilder builder = new RequestBuilder(CheckPatchUpdates, ServerUrl.VersionCheck.getUrl(), JsonUtil.toJson(params));
        return builder.getIgnoreRequest();
    }
}
