/*
 * Static helpers that return JSON bodies for phone validation and code requests. Both fix usertype
 * at 2 and use lowercase keys. getValidateCode also adds userid and clienttype 131074, the same
 * client type registerTruckBuilder sends. Null arguments are put into the map as they are.
 */
package com.ixnevex.model.register;

import cn.ixnevex.common.tools.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestParameter {

    public static String getValidatePhoneNew(String phoneNumber, String validation){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phonenumber", phoneNumber);
        map.put("validation", validation);
        map.put("usertype", 2);

        return JsonUtil.toJson(map);
    }

    public static String getValidateCode(String userId, String phoneNumber){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userId);
        map.put("phonenumber", phoneNumber);
        map.put("usertype", 2);
        map.put("clienttype",131074);

        return JsonUtil.toJson(map);
    }


}
