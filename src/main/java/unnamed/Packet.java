/*
 * One protocol message: an int type, a JSON payload and an optional stream attachment.
 * ConnectionWorker serializes the type, the payload text and the attachment bytes from these
 * fields. put and get create the payload on first use, while getInt and getString need it to exist
 * already.
 */
package unnamed;

public final class Packet {
    public StreamEndpoint attachment;
    public JsonObjectWrapper payload;
    public int type;

    public Packet() {
    }

    public Packet(String method) {
        // Stores the method name under the key "x".
        put("x", method);
    }

    public final int getAttachmentLength() {
        if (this.attachment == null) {
            return 0;
        }
        // The long length is cast to int, so 3,000,000,000 bytes reports -1,294,967,296.
        return (int) this.attachment.length;
    }

    public final void put(String key, Object value) {
        if (this.payload == null) {
            this.payload = new JsonObjectWrapper();
        }
        this.payload.put(key, value);
    }

    public final Object get(String key) {
        if (this.payload == null) {
            this.payload = new JsonObjectWrapper();
        }
        return this.payload.get(key);
    }

    public final int getInt(String key) {
        // Throws NullPointerException when no payload was ever created.
        return this.payload.getInt(key);
    }

    public final String getString(String key) {
        return this.payload.getString(key);
    }

    public final JsonObjectWrapper getMap(String key) {
        if (this.payload == null) {
            return null;
        }
        // The cast is unchecked, so a value of another type under the key throws
        // ClassCastException.
        return (JsonObjectWrapper) this.payload.get(key);
    }

    public final JsonObjectWrapper getObject(String key) {
        // getObject and getJsonObject behave like getMap, and getArray and getJsonArray behave
        // like getList.
        return getMap(key);
    }

    public final JsonObjectWrapper getJsonObject(String key) {
        return getMap(key);
    }

    public final JsonArrayWrapper getArray(String key) {
        return getList(key);
    }

    public final JsonArrayWrapper getJsonArray(String key) {
        return getList(key);
    }

    public final JsonArrayWrapper getList(String key) {
        if (this.payload == null) {
            return null;
        }
        return (JsonArrayWrapper) this.payload.get(key);
    }

    public final boolean has(String key) {
        // False when there is no payload or when the key maps to null.
        return this.payload != null && this.payload.get(key) != null;
    }

    @Override
    public final String toString() {
        // Returns null, not "{}", when no payload was ever created.
        return this.payload != null ? this.payload.toString() : null;
    }
}
