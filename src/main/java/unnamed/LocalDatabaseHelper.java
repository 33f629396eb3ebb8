/*
 * Creates the SQLite schema for LocalDatabase in a database named "dbfundate" at version 1.
 * onCreate makes the four tables, seeds five user settings, and creates the app cache directory
 * when external storage is writable. onUpgrade drops everything and calls onCreate again.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

final class LocalDatabaseHelper extends SQLiteOpenHelper {
    LocalDatabaseHelper(Context context) {
        // Raising the version number makes SQLiteOpenHelper call onUpgrade on databases that
        // already exist.
        super(context, "dbfundate", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("create table setting (id integer primary key autoincrement, category text, param text,value text);");
        db.execSQL("create table list_cache (id integer primary key autoincrement, json text, tag text,part integer, create_time text);");
        db.execSQL("create table image_cache (id integer primary key autoincrement, image_name text, image_type text,width integer, height integer, tag text,created text);");
        // chat_message has no primary key, so duplicate message ids can be stored.
        db.execSQL("create table chat_message (message_id text, message text, attach_id text, from_id integer, destination_id integer, status integer, created_time text, avatar_id text, display_name text);");
        // No user_login row is seeded, so a new database reads as logged out to the isLoggedOut
        // checks.
        db.execSQL("insert into setting(category,param,value) values('cat_user','setting_sound','1')");
        db.execSQL("insert into setting(category,param,value) values('cat_user','setting_vibrate','1')");
        db.execSQL("insert into setting(category,param,value) values('cat_user','setting_birthday','1')");
        db.execSQL("insert into setting(category,param,value) values('cat_user','setting_location','1')");
        db.execSQL("insert into setting(category,param,value) values('cat_user','reconnect','0')");
        boolean writable = false;
        boolean readable = false;
        String storageState = Environment.getExternalStorageState();
        // "mounted" and "mounted_ro" are Environment.MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY.
        // The directory is made only for read-write storage. Because this runs inside onCreate,
        // that happens only when the database is first created or upgraded.
        if ("mounted".equals(storageState)) {
            writable = true;
            readable = true;
        } else if ("mounted_ro".equals(storageState)) {
            readable = true;
        }
        if (readable && writable) {
            File cacheDir = new File(AppSettings.appCacheDirectory);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating discards every stored setting, including any user_login, both
        // caches and the chat messages.
        db.execSQL("DROP TABLE IF EXISTS setting");
        db.execSQL("DROP TABLE IF EXISTS list_cache");
        db.execSQL("DROP TABLE IF EXISTS image_cache");
        db.execSQL("DROP TABLE IF EXISTS chat_message");
        onCreate(db);
    }
}
