// Replacement backend server (the app's backend is not available here): JSON, envelope, paging, time and
// distance helpers shared by the server's areas.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class Json {

    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    static final String DATE = "yyyy-MM-dd";

    private Json() {
    }

    /** An object from key/value pairs: values are String, Number, Boolean, JsonElement or null. */
    static JsonObject o(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.add((String) keyValues[i], el(keyValues[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        if (a != null) {
            for (JsonElement e : a) {
                if (e.isJsonObject()) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ reading fields of state objects

    static String s(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String s(JsonObject o, String key, String def) {
        String v = s(o, key);
        return v == null ? def : v;
    }

    static double d(JsonObject o, String key) {
        String v = s(o, key);
        if (v == null || v.length() == 0) {
            return 0;
        }
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String key) {
        return (int) Math.round(d(o, key));
    }

    static long l(JsonObject o, String key) {
        return Math.round(d(o, key));
    }

    static boolean b(JsonObject o, String key) {
        String v = s(o, key);
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static JsonArray array(JsonObject o, String key) {
        if (o == null) {
            return new JsonArray();
        }
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static boolean containsString(JsonArray a, String value) {
        if (a == null || value == null) {
            return false;
        }
        for (JsonElement e : a) {
            if (e.isJsonPrimitive() && value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Rounds money to cents, so that balances stay readable after a few operations. */
    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ------------------------------------------------------------------ envelopes of the main API

    /** {"d":{"ErrCode":0,"ErrMsg":msg,"Data":data}} (Data left out when null). */
    static JsonObject ok(String msg, JsonElement data) {
        JsonObject x = o("ErrCode", 0, "ErrMsg", msg);
        if (data != null) {
            x.add("Data", data);
        }
        return raw(x);
    }

    static JsonObject ok(JsonElement data) {
        return ok("", data);
    }

    /** {"d":{"ErrCode":0,"ErrMsg":"",…extra}}: the replies that carry RecordCount, Total* beside Data. */
    static JsonObject okWith(JsonObject extra) {
        JsonObject x = o("ErrCode", 0, "ErrMsg", "");
        for (String key : extra.keySet()) {
            x.add(key, extra.get(key));
        }
        return raw(x);
    }

    /** {"d":{"ErrCode":code,"ErrMsg":msg}}: no Data, so a caller that checks Data sees the failure. */
    static JsonObject fail(int code, String msg) {
        return raw(o("ErrCode", code, "ErrMsg", msg));
    }

    /** {"d":x}: the WCF wrapper around anything. */
    static JsonObject raw(JsonElement x) {
        JsonObject body = new JsonObject();
        body.add("d", x);
        return body;
    }

    /** A paged reply: RecordCount plus the rows of the 1-based page. */
    static JsonObject paged(List<JsonObject> rows, int page, int size, JsonObject extra) {
        JsonObject x = extra == null ? new JsonObject() : extra;
        x.addProperty("RecordCount", rows.size());
        x.add("Data", arr(page(rows, page, size)));
        return okWith(x);
    }

    static List<JsonObject> page(List<JsonObject> rows, int page, int size) {
        if (size <= 0) {
            size = 10;
        }
        int from = (Math.max(page, 1) - 1) * size;
        if (from >= rows.size()) {
            return new ArrayList<JsonObject>();
        }
        return new ArrayList<JsonObject>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    // ------------------------------------------------------------------ envelope of the ping stack

    static JsonObject pingOk(String msg, JsonElement data) {
        JsonObject body = o("errorCode", 0, "errorMsg", msg);
        if (data != null) {
            body.add("data", data);
        }
        return body;
    }

    static JsonObject pingFail(int code, String msg) {
        return o("errorCode", code, "errorMsg", msg);
    }

    // ------------------------------------------------------------------ time and distance

    static long now() {
        return System.currentTimeMillis();
    }

    static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    static String nowText() {
        return format(now(), DATE_TIME);
    }

    static String today() {
        return format(now(), DATE);
    }

    /** Great-circle distance in kilometres. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 10) / 10.0;
    }
}
