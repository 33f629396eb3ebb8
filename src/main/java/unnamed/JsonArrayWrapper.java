package unnamed;

import java.util.Collection;
import java.util.Vector;

/**
 * A JSON array, backed by a Vector.
 */
public final class JsonArrayWrapper {
    public final Vector items = new Vector();

    public final Object get(int index) {
        return this.items.elementAt(index);
    }

    public final JsonObjectWrapper getObject(int index) {
        Object value = get(index);
        if (value instanceof JsonObjectWrapper) {
            return (JsonObjectWrapper) value;
        }
        throw new WrappedException("JSON array item " + index + " is not an object");
    }

    public final JsonObjectWrapper getJsonObject(int index) {
        return getObject(index);
    }

    public final JsonArrayWrapper add(Object value) {
        this.items.addElement(value == null ? JsonObjectWrapper.NULL : value);
        return this;
    }

    public final JsonArrayWrapper addAll(Collection values) {
        for (Object value : values) {
            add(value);
        }
        return this;
    }

    public final int size() {
        return this.items.size();
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < this.items.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(JsonParser.write(this.items.elementAt(i)));
        }
        return sb.append(']').toString();
    }
}
