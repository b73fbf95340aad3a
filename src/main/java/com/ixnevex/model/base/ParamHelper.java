/*
 * Builds JSON parameter strings from one key and value, from one key with several values, or from
 * a map filled through ParameterBuilder and serialized by JsonUtil.
 */
package com.ixnevex.model.base;

import cn.ixnevex.common.tools.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamHelper {


    /**
     * 只解析一个值，使用方式如下：
     * 1.当key为单个键值对的时候，使用这个方法，也可以短期内用作构造基本的json数据
     * <p/>
     * String param = ParamHelper.parserToString("truckid", orderId);
     *
     * @param key
     * @param value
     * @return
     */
    public static String parserToString(String key, Object value) {
        String json = "";
        try {
            // A JSONException from put is swallowed and the empty string is returned.
            json = new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public String getValue(String key, Object... objects) {
        JSONObject jsonObject = new JSONObject();

        if (objects != null && objects.length > 0) {

            for (int i = 0; i < objects.length; i++) {
                try {
                    // accumulate stores the first value plainly and turns repeats into an array:
                    // getValue("id", 1, 2) gives {"id":[1,2]}, one value gives {"id":1}, and none
                    // gives {}.
                    jsonObject = jsonObject.accumulate(key, objects[i]);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return jsonObject.toString();
    }

    public static String getValue(ParameterBuilder p) {
        String k = JsonUtil.toJson(p.maps);


        return k;

    }

    public static class ParameterBuilder {

        /**
         * A HashMap, so serialized key order is not guaranteed and adding the same tag twice keeps
         * only the last value.
         */
        public Map<String, Object> maps = new HashMap<>();

        public ParameterBuilder add(String tag, Object o) {
            maps.put(tag, o);
            return this;
        }


    }

}
