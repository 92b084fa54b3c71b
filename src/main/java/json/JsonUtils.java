package json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Null-safe reads from Gson trees. A key is a member name or a dotted path ("comments.count");
 * a member named with the dots wins over the path. A missing element, JSON null or a value of
 * another kind reads as the default (null, 0 or false unless one is given). The find methods
 * try their keys in order and take the first that is present.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * The element under the key, or null when the key is missing or holds JSON null.
     */
    public static JsonElement getElement(JsonElement json, String key) {
        if (json == null || !json.isJsonObject() || key == null) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        JsonElement element = object.get(key);
        if (element == null && key.indexOf('.') >= 0) {
            element = json;
            for (String part : key.split("\\.")) {
                if (element == null || !element.isJsonObject()) {
                    return null;
                }
                element = element.getAsJsonObject().get(part);
            }
        }
        return element == null || element.isJsonNull() ? null : element;
    }

    public static String getString(JsonElement json, String key) {
        return getString(json, key, null);
    }

    public static String getString(JsonElement json, String key, String defaultValue) {
        JsonElement element = getElement(json, key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : defaultValue;
    }

    public static String findString(JsonElement json, String defaultValue, String... keys) {
        for (String key : keys) {
            JsonElement element = getElement(json, key);
            if (element != null && element.isJsonPrimitive()) {
                return element.getAsString();
            }
        }
        return defaultValue;
    }

    public static int getInt(JsonElement json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JsonElement json, String key, int defaultValue) {
        return asInt(getElement(json, key), defaultValue);
    }

    public static int findInt(JsonElement json, int defaultValue, String... keys) {
        for (String key : keys) {
            JsonElement element = getElement(json, key);
            if (element != null && element.isJsonPrimitive()) {
                return asInt(element, defaultValue);
            }
        }
        return defaultValue;
    }

    private static int asInt(JsonElement element, int defaultValue) {
        if (element == null || !element.isJsonPrimitive()) {
            return defaultValue;
        }
        try {
            return element.getAsInt();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long getLong(JsonElement json, String key) {
        JsonElement element = getElement(json, key);
        try {
            return element != null && element.isJsonPrimitive() ? element.getAsLong() : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static Number getNumber(JsonElement json, String key) {
        JsonElement element = getElement(json, key);
        return element != null && element.isJsonPrimitive() ? element.getAsNumber() : null;
    }

    public static boolean getBoolean(JsonElement json, String key) {
        JsonElement element = getElement(json, key);
        return element != null && element.isJsonPrimitive() && element.getAsBoolean();
    }

    public static JsonObject getObject(JsonElement json, String key) {
        JsonElement element = getElement(json, key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static JsonObject findObject(JsonElement json, String... keys) {
        for (String key : keys) {
            JsonObject object = getObject(json, key);
            if (object != null) {
                return object;
            }
        }
        return null;
    }

    public static JsonArray getArray(JsonElement json, String key) {
        JsonElement element = getElement(json, key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    public static JsonElement toJson(Object value) {
        return new Gson().toJsonTree(value);
    }

    /**
     * Removes the members that hold JSON null, in place and at every depth, so that they read
     * as absent.
     */
    public static void normalize(JsonElement json) {
        if (json == null) {
            return;
        }
        if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            List<String> nullKeys = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                if (entry.getValue().isJsonNull()) {
                    nullKeys.add(entry.getKey());
                } else {
                    normalize(entry.getValue());
                }
            }
            for (String key : nullKeys) {
                object.remove(key);
            }
        } else if (json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                normalize(element);
            }
        }
    }

    /** Builds a request body or cache entry as a JSON object. */
    public static final class JsonObjectBuilder {
        public final JsonObject json = new JsonObject();

        public void putId(String id) {
            json.addProperty("id", id);
        }

        public void putOfflineId(Long offlineId) {
            json.addProperty("offline_id", offlineId);
        }
    }

    /** A JSON array of the given values. */
    public static final class JsonArrayBuilder {
        public final JsonArray array = new JsonArray();

        public JsonArrayBuilder(List<?> values) {
            for (Object value : values) {
                array.add(toJson(value));
            }
        }
    }
}
