package com.ixnevex.util;

import cn.ixnevex.common.tools.JsonUtil;

import java.util.Collection;
import java.util.Map;

public class GenericUtil {

    /**
     * True for null and for an empty list.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * True for null and for an empty array.
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * The map as a JSON object text.
     */
    public static String mapToString(Map<String, Object> map) {
        return JsonUtil.toJson(map);
    }
}
