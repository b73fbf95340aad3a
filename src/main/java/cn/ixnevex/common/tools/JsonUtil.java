package cn.ixnevex.common.tools;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * JSON through one shared Gson (default settings: nulls are left out, HTML characters escaped).
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    /**
     * type is a Class or a TypeToken's type. A raw Map (or Object) target gives Gson's maps and
     * lists, with every number as a Double.
     */
    public static <T> T fromJson(String json, Type type) throws JsonSyntaxException {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * The text under which one top-level value of a JSON body is signed (OAuth base string):
     * null gives "", a string as it is, a number or boolean through String.valueOf (Gson parses
     * every number into a Double, so 2 gives "2.0"), an object or array its JSON text.
     */
    public static String paramValue2String(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return gson.toJson(value);
    }
}
