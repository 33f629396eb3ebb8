package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A JSON object. Values are String, Integer, Long, Double, Boolean, JsonObjectWrapper,
 * JsonArrayWrapper or NULL.
 */
public final class JsonObjectWrapper {
    public static final Object NULL = new NullObject((byte) 0);
    private final Map<String, Object> map = new LinkedHashMap<String, Object>();

    public JsonObjectWrapper() {
    }

    public JsonObjectWrapper(String json) {
        JsonParser parser = new JsonParser(json);
        Object value = parser.readValue();
        parser.expectEnd();
        if (!(value instanceof JsonObjectWrapper)) {
            throw new WrappedException("A JSON object must begin with '{'");
        }
        this.map.putAll(((JsonObjectWrapper) value).map);
    }

    /**
     * Null when the key is absent.
     */
    public final Object get(String key) {
        return this.map.get(key);
    }

    public final JsonObjectWrapper put(String key, Object value) {
        this.map.put(key, value == null ? NULL : value);
        return this;
    }

    private Object require(String key) {
        Object value = this.map.get(key);
        if (value == null) {
            throw new WrappedException("JSON object has no key " + JsonParser.quote(key));
        }
        return value;
    }

    public final String getString(String key) {
        return require(key).toString();
    }

    public final int getInt(String key) {
        return (int) getLong(key);
    }

    public final long getLong(String key) {
        Object value = require(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return (long) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            throw new WrappedException(JsonParser.quote(key) + " is not a number");
        }
    }

    public final boolean getBoolean(String key) {
        Object value = require(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if ("true".equalsIgnoreCase(value.toString()) || "false".equalsIgnoreCase(value.toString())) {
            return "true".equalsIgnoreCase(value.toString());
        }
        throw new WrappedException(JsonParser.quote(key) + " is not a boolean");
    }

    public final JsonArrayWrapper getArray(String key) {
        Object value = require(key);
        if (value instanceof JsonArrayWrapper) {
            return (JsonArrayWrapper) value;
        }
        throw new WrappedException(JsonParser.quote(key) + " is not an array");
    }

    public final int length() {
        return this.map.size();
    }

    public final int size() {
        return this.map.size();
    }

    public final Set<String> keySet() {
        return this.map.keySet();
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer("{");
        for (Map.Entry<String, Object> entry : this.map.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(JsonParser.quote(entry.getKey())).append(':').append(JsonParser.write(entry.getValue()));
        }
        return sb.append('}').toString();
    }
}
