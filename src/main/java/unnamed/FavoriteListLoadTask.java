/*
 * Turns a favorites-list JSON reply into grid rows for FavouriteFragment. On a background thread
 * it stores the JSON in the "fav" list cache with the current time and clears the fragment's
 * items. It then builds one string map per user and publishes each one. Each published row is
 * appended on the UI thread and the grid is refreshed, and the grid is refreshed once more at the
 * end.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.DatingApp;

import java.util.HashMap;

final class FavoriteListLoadTask extends AsyncTask {
    final FavouriteFragment owner;

    FavoriteListLoadTask(FavouriteFragment fragment) {
        this.owner = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The params array must be a String array whose first element is the JSON; the raw
        // AsyncTask signature does not enforce this.
        return parseFavoriteList((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        this.owner.refreshGrid();
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        HashMap[] rows = (HashMap[]) values;
        super.onProgressUpdate(rows);
        this.owner.items.add(rows[0]);
        this.owner.refreshGrid();
    }

    private String parseFavoriteList(String... strings) {
        JsonObjectWrapper response;
        int length;
        int index = 0;
        String json = strings[0];
        try {
            System.out.println("JSON FAV >>> " + json);
            Cursor cursor = DatingApp.database.queryListCache("fav");
            // Any existing "fav" entry is deleted before the insert, so the old cache is replaced
            // rather than added to.
            if (cursor.getCount() == 0) {
                DatingApp.database.insertListCache(json, "fav", DateUtils.currentTime());
            } else {
                DatingApp.database.deleteListCache("fav");
                DatingApp.database.insertListCache(json, "fav", DateUtils.currentTime());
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
            response = new JsonObjectWrapper(json);
            JsonArrayWrapper array = response.getArray("list");
            length = array.items.size();
            while (index < length) {
                HashMap row = new HashMap();
                JsonObjectWrapper user = array.getObject(index);
                int userId = user.getInt("user_id");
                boolean active = user.getBoolean("onactive");
                int age = user.getInt("age");
                String avatar = user.getString("avatar");
                boolean favourite = user.getBoolean("onfav");
                String displayName = user.getString("display_name");
                row.put("id", Integer.toString(userId));
                row.put("name", displayName);
                row.put("avatar", avatar);
                row.put("age", Integer.toString(age));
                // Every value is stored as a string: for user_id 42, age 30 and onactive true, the
                // row gets id "42", age "30" and onactive "1".
                if (active) {
                    row.put("onactive", "1");
                } else {
                    row.put("onactive", "0");
                }
                if (favourite) {
                    row.put("onfav", "1");
                } else {
                    row.put("onfav", "0");
                }
                publishProgress(new HashMap[]{row});
                index++;
            }
        } catch (Exception e) {
            // A failure stops the loop. Rows already published stay in the grid, and the method
            // still returns null.
            e.printStackTrace();
        }
        return null;
    }
}
