package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.DatingApp;

import java.util.HashMap;

/**
 * Parses a favorites JSON reply, caches it under "fav", and hands each entry to the UI thread
 * through publishProgress.
 */
final class FavoriteListLoadTask extends AsyncTask {
    final FavouriteFragment owner;

    FavoriteListLoadTask(FavouriteFragment fragment) {
        this.owner = fragment;
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] params) {
        // params[0] must be the raw JSON string. An empty array throws, because strings[0] is read
        // before the try block in parseFavoriteList.
        return parseFavoriteList((String[]) params);
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object obj) {
        this.owner.refreshGrid();
    }

    @Override // android.os.AsyncTask
    protected final void onProgressUpdate(Object[] values) {
        HashMap[] values2 = (HashMap[]) values;
        super.onProgressUpdate(values2);
        // Runs on the UI thread, and each call appends exactly one published map to items.
        this.owner.items.add(values2[0]);
        this.owner.refreshGrid();
    }

    private String parseFavoriteList(String... strings) {
        JsonObjectWrapper jsonObject;
        int length;
        int index = 0;
        String str = strings[0];
        try {
            System.out.println("JSON FAV >>> " + str);
            Cursor cursor = DatingApp.database.queryListCache("fav");
            // Whether or not a row exists, any old "fav" row is deleted before saving, so the
            // cache holds this reply with the current time.
            if (cursor.getCount() == 0) {
                DatingApp.database.insertListCache(str, "fav", DateUtils.currentTime());
            } else {
                DatingApp.database.deleteListCache("fav");
                DatingApp.database.insertListCache(str, "fav", DateUtils.currentTime());
            }
            cursor.close();
            // The list is cleared on the UI thread, ahead of the first entry and with the grid
            // redrawn.
            MainActivity.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    owner.items.clear();
                    owner.adapter.notifyDataSetChanged();
                }
            });
            // A reply without a "list" array, or with a malformed entry, throws. The exception is
            // printed, and entries already published stay in items.
            jsonObject = new JsonObjectWrapper(str);
            JsonArrayWrapper array = jsonObject.getArray("list");
            length = array.items.size();
            while (index < length) {
                HashMap hashMap = new HashMap();
                JsonObjectWrapper object = array.getObject(index);
                int i = object.getInt("user_id");
                boolean z = object.getBoolean("onactive");
                int i2 = object.getInt("age");
                String string2 = object.getString("avatar");
                boolean z2 = object.getBoolean("onfav");
                String string3 = object.getString("display_name");
                hashMap.put("id", Integer.toString(i));
                hashMap.put("name", string3);
                hashMap.put("avatar", string2);
                hashMap.put("age", Integer.toString(i2));
                // Every map value is a String, so booleans are stored as "1" or "0". For example,
                // onactive true becomes "1".
                if (z) {
                    hashMap.put("onactive", "1");
                } else {
                    hashMap.put("onactive", "0");
                }
                if (z2) {
                    hashMap.put("onfav", "1");
                } else {
                    hashMap.put("onfav", "0");
                }
                publishProgress(new HashMap[]{hashMap});
                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns null, and onPostExecute ignores its argument.
        return null;
    }
}
