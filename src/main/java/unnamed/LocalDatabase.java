/*
 * Wraps the app's SQLite database with insert, update, query and delete helpers for four tables:
 * setting, list_cache, image_cache and chat_message. open must run before any other method,
 * because every helper uses the database field it sets; close releases it. Every query helper
 * moves its cursor to the first row before returning it, so callers can read columns at once but
 * must check getCount and close the cursor themselves. Values in WHERE clauses are escaped with
 * DatabaseUtils.sqlEscapeString or passed as ? arguments.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class LocalDatabase {
    /**
     * Null before open, after close, and when open failed, so any helper called then throws
     * NullPointerException.
     */
    public SQLiteDatabase database;
    private final Context context;
    private LocalDatabaseHelper helper;

    public LocalDatabase(Context context) {
        this.context = context;
        this.helper = new LocalDatabaseHelper(this.context);
    }

    public final LocalDatabase open() {
        try {
            // getWritableDatabase makes LocalDatabaseHelper create or upgrade the schema on first
            // use. A failure is only logged, leaving database null, and open still returns this so
            // calls can be chained.
            this.database = this.helper.getWritableDatabase();
        } catch (Exception e) {
            Log.e("fundateDBFundate", "Error Open DB");
        }
        return this;
    }

    public final void close() {
        try {
            // An exception is only logged, and the steps after the failing one are skipped.
            this.database.close();
            this.database = null;
            this.helper.close();
        } catch (Exception e) {
            Log.e("fundateDBFundate", "Error Close DB");
        }
    }

    public final long insertSetting(String category, String param, String value) {
        ContentValues values = new ContentValues();
        values.put("category", category);
        values.put("param", param);
        values.put("value", value);
        // SQLiteDatabase.insert returns the new row id, or -1 on error. A duplicate param is not
        // rejected, and updateSetting then changes every row that has that param.
        return this.database.insert("setting", null, values);
    }

    public final long insertListCache(String json, String tag, String created) {
        ContentValues values = new ContentValues();
        values.put("json", json);
        values.put("tag", tag);
        values.put("create_time", created);
        // This helper always writes part 1.
        values.put("part", 1);
        return this.database.insert("list_cache", null, values);
    }

    public final long insertImageCache(String filename, int width, int height, String type, String tag, String created) {
        ContentValues values = new ContentValues();
        values.put("image_name", filename);
        values.put("width", Integer.valueOf(width));
        values.put("height", Integer.valueOf(height));
        values.put("image_type", type);
        values.put("tag", tag);
        values.put("created", created);
        return this.database.insert("image_cache", null, values);
    }

    /**
     * The column names differ from the parameters: toId goes to destination_id, avatar to
     * avatar_id and senderName to display_name.
     */
    public final long insertChatMessage(String msgId, String msg, String attachId, int fromId, int toId, int status, String time, String avatar, String senderName) {
        ContentValues values = new ContentValues();
        values.put("message_id", msgId);
        values.put("message", msg);
        values.put("attach_id", attachId);
        values.put("from_id", Integer.valueOf(fromId));
        values.put("destination_id", Integer.valueOf(toId));
        values.put("status", Integer.valueOf(status));
        values.put("created_time", time);
        values.put("avatar_id", avatar);
        values.put("display_name", senderName);
        return this.database.insert("chat_message", null, values);
    }

    public final int updateSetting(String param, String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        // Changes every row whose param matches and returns how many there were. 0 means the
        // setting does not exist, and no row is inserted. String.valueOf turns a null param into
        // the text "null".
        return this.database.update("setting", values, "param=" + DatabaseUtils.sqlEscapeString(String.valueOf(param)), null);
    }

    public final int updateChatStatus(String msgId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(status));
        // Changes all rows with that message_id, since chat_message has no key that keeps ids
        // unique.
        return this.database.update("chat_message", values, "message_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(msgId)), null);
    }

    public final Cursor querySetting(String param) {
        // Columns come back in the order listed here, and callers read them by index: value is
        // column 3.
        Cursor cursor = this.database.query("setting", new String[]{"id", "category", "param", "value"}, "param=" + DatabaseUtils.sqlEscapeString(String.valueOf(param)), null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public final Cursor queryListCache(String tag) {
        // json is column 0 and create_time is column 3, which is how FavouriteFragment reads them.
        Cursor cursor = this.database.query("list_cache", new String[]{"json", "tag", "part", "create_time"}, "tag=" + DatabaseUtils.sqlEscapeString(String.valueOf(tag)), null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public final Cursor queryImageCache(String filename, String tag) {
        // Both image_name and tag must match.
        Cursor cursor = this.database.query("image_cache", new String[]{"id", "image_name", "width", "height", "image_type", "tag", "created"}, "image_name=" + DatabaseUtils.sqlEscapeString(String.valueOf(filename)) + " AND tag=" + DatabaseUtils.sqlEscapeString(String.valueOf(tag)), null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public final Cursor queryChatMessages(String msgId, int destId, int status, String order) {
        // The order text is appended as given after "created_time ", so it should be ASC or DESC.
        // Example: ("m1", 5, 0, "DESC") selects message_id='m1' AND destination_id=5 AND status=0,
        // newest first.
        Cursor cursor = this.database.query("chat_message", new String[]{"message_id", "message", "attach_id", "destination_id", "from_id", "status", "created_time", "avatar_id", "display_name"}, "message_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(msgId)) + " AND destination_id=" + destId + " AND status=" + status, null, null, null, "created_time " + order);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public final boolean deleteListCache(String tag) {
        // Returns true when at least one row was removed.
        return this.database.delete("list_cache", "tag = ?", new String[]{tag}) > 0;
    }

    public final boolean deleteImageCache(String filename, String tag) {
        return this.database.delete("image_cache", "image_name=? AND tag=?", new String[]{filename, tag}) > 0;
    }

    public final boolean deleteTable(String tableName) {
        // Null WHERE arguments delete every row but keep the table. tableName goes into the SQL as
        // given.
        return this.database.delete(tableName, null, null) > 0;
    }
}
