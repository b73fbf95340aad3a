// Replacement backend server (the app's backend is not available here): one request as the areas read it: the
// JSON body's top-level keys, the query and form fields and the uploaded files, all looked up by name without
// regard to case (the app spells the same key userId, userid, UserId ...).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class Req {

    private final Map<String, JsonElement> body = new HashMap<String, JsonElement>();
    private final Map<String, String> fields = new HashMap<String, String>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    Req(String json, Map<String, String> fields, Map<String, byte[]> files) {
        if (json != null && json.trim().length() > 0) {
            try {
                JsonElement e = JsonParser.parseString(json);
                if (e.isJsonObject()) {
                    JsonObject o = e.getAsJsonObject();
                    for (String key : o.keySet()) {
                        body.put(key.toLowerCase(Locale.ROOT), o.get(key));
                    }
                }
            } catch (RuntimeException e) {
                // not JSON: the body is left empty and the area answers with a parameter error
            }
        }
        if (fields != null) {
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                this.fields.put(entry.getKey().toLowerCase(Locale.ROOT), entry.getValue());
            }
        }
        if (files != null) {
            for (Map.Entry<String, byte[]> entry : files.entrySet()) {
                this.files.put(entry.getKey().toLowerCase(Locale.ROOT), entry.getValue());
            }
        }
    }

    private JsonElement find(String... keys) {
        for (String key : keys) {
            String k = key.toLowerCase(Locale.ROOT);
            JsonElement e = body.get(k);
            if (e != null && !e.isJsonNull()) {
                return e;
            }
            String f = fields.get(k);
            if (f != null) {
                return new JsonPrimitive(f);
            }
        }
        return null;
    }

    boolean has(String... keys) {
        return find(keys) != null;
    }

    /** The first present key as text (objects and arrays as their JSON), or null. */
    String str(String... keys) {
        JsonElement e = find(keys);
        if (e == null) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Like str, but "" for a missing key and trimmed. */
    String text(String... keys) {
        String v = str(keys);
        return v == null ? "" : v.trim();
    }

    double num(double def, String... keys) {
        String v = str(keys);
        if (v == null || v.trim().length() == 0) {
            return def;
        }
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    int integer(int def, String... keys) {
        return (int) Math.round(num(def, keys));
    }

    boolean bool(boolean def, String... keys) {
        String v = str(keys);
        if (v == null) {
            return def;
        }
        return "true".equalsIgnoreCase(v.trim()) || "1".equals(v.trim());
    }

    JsonObject obj(String... keys) {
        JsonElement e = find(keys);
        if (e == null) {
            return null;
        }
        if (e.isJsonObject()) {
            return e.getAsJsonObject();
        }
        if (e.isJsonPrimitive() && e.getAsString().trim().startsWith("{")) {
            try {
                return JsonParser.parseString(e.getAsString()).getAsJsonObject();
            } catch (RuntimeException ex) {
                return null;
            }
        }
        return null;
    }

    JsonArray arr(String... keys) {
        JsonElement e = find(keys);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    byte[] file(String name) {
        return files.get(name.toLowerCase(Locale.ROOT));
    }

    /** The driver id, whichever spelling the caller uses. */
    String user() {
        return str("userId", "truckUserId", "truckerId", "trucker_id");
    }

    /** Latitude and longitude of a location object the app sent (LocationBean, LocEntity, LocationInfo ...). */
    static double[] latLng(JsonObject loc) {
        if (loc == null) {
            return null;
        }
        JsonObject inner = null;
        for (String key : loc.keySet()) {
            if (key.equalsIgnoreCase("Loc") && loc.get(key).isJsonObject()) {
                inner = loc.getAsJsonObject(key);
            }
        }
        if (inner != null) {
            return latLng(inner);
        }
        Double lat = null;
        Double lng = null;
        for (String key : loc.keySet()) {
            JsonElement e = loc.get(key);
            if (!e.isJsonPrimitive()) {
                continue;
            }
            try {
                if (key.equalsIgnoreCase("latitude") || key.equalsIgnoreCase("lat")) {
                    lat = Double.parseDouble(e.getAsString());
                } else if (key.equalsIgnoreCase("longitude") || key.equalsIgnoreCase("lng") || key.equalsIgnoreCase("lon")) {
                    lng = Double.parseDouble(e.getAsString());
                }
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return lat == null || lng == null ? null : new double[]{lat, lng};
    }
}
