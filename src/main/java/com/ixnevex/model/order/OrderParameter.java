/*
 * Serializes the argument sets of the order requests into JSON strings. getRushOrderParameter and
 * its ignore-order alias pass a map through JsonUtil; the other methods build an org.json
 * JSONObject. When a put throws JSONException, the stack trace is printed and the object is still
 * returned as text with whatever was put before the failure. Key spelling differs from method to
 * method and is sent exactly as written.
 */
package com.ixnevex.model.order;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.model.common.order.LocatingEx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderParameter {
    /**
     * Ignore and rush share one body; passing null for the location keeps the location key out.
     */
    public String getIgnoreOrderParameter(String userIid, String orderId) {
        return getRushOrderParameter(userIid, orderId, null);
    }

    /**
     * location is added only when locationin is non-null. For example, (u, o, null) yields a body
     * with just userId and orderId.
     */
    public String getRushOrderParameter(String userId, String orderId, LocatingEx locationin) {
    	Map<String, Object> map = new HashMap<String, Object>();
    	map.put("userId", userId);
    	map.put("orderId", orderId);
    	if (null != locationin) {
    		map.put("location", locationin);
    	}
    	return JsonUtil.toJson(map);
    }

    /**
     * The chained puts stop at the first JSONException, so any keys after the failing one are
     * missing from the returned string.
     */
    public String getOnlineStatusParam(String userid, Map<String, Object> location, boolean online,
                                       String prefAddress) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userid).put("location", location).put("online", online).put("options", prefAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * source is fixed at "push"; only the user and order ids vary.
     */
    public String getNewOrderParam(String userid, String orderId) {
        JSONObject object = new JSONObject();
        try {
            object.put("truckuserid", userid).
                    put("source", "push").put("orderid", orderId).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public String getNewOrderResultParam(String userid, String orderId) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userid).
                    put("orderId", orderId).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * pageno and filterBy are stored as the strings given, without parsing.
     */
    public String getOrderList(String userid, String pageno, String filterBy) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userid).
                    put("pageno", pageno).
                    put("filterBy", filterBy).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Same content as OrderModel.setMismatchReasonParams but with camelCase userId; the other keys
     * and usertype 2 match.
     */
    public String setMismatch(String userid, String orderid, String reason) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userid).
                    put("orderid", orderid).
                    put("usertype", 2).
                    put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

}
