/*
 * Turns a hello-list JSON reply, from the cache or from a packet, into grid rows for
 * HelloFragment. In the background it rewrites the "hello" cache entry with the current time,
 * clears the items on the UI thread, and publishes one string map per user. Each row is appended
 * to the fragment's items and redrawn through HelloUpdateRunnable, which also hides the loading
 * panel.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.DatingApp;

import java.util.HashMap;

final class HelloListLoadTask extends AsyncTask {
    final HelloFragment owner;

    HelloListLoadTask(HelloFragment fragment) {
        this.owner = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The params must be a String array holding the JSON as its first element.
        return parseHelloList((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        MainActivity.currentActivity.runOnUiThread(new HelloUpdateRunnable(this.owner));
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        HashMap[] rows = (HashMap[]) values;
        super.onProgressUpdate(rows);
        this.owner.items.add(rows[0]);
        // onProgressUpdate already runs on the UI thread, and runOnUiThread called there runs the
        // redraw at once instead of queueing it.
        MainActivity.currentActivity.runOnUiThread(new HelloUpdateRunnable(this.owner));
    }

    private String parseHelloList(String... strings) {
        System.out.println("LIST LOAD");
        try {
            String json = strings[0];
            Cursor cursor = DatingApp.database.queryListCache("hello");
            if (cursor.getCount() == 0) {
                DatingApp.database.insertListCache(json, "hello", DateUtils.currentTime());
            } else {
                DatingApp.database.deleteListCache("hello");
                DatingApp.database.insertListCache(json, "hello", DateUtils.currentTime());
            }
            cursor.close();
            // The inner try keeps a parse failure separate from a cache failure. Either way, rows
            // published so far stay and null is returned.
            try {
                // The list is cleared on the UI thread, ahead of the first entry and with the grid
                // redrawn.
                MainActivity.currentActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        owner.items.clear();
                        owner.adapter.notifyDataSetChanged();
                    }
                });
                JsonObjectWrapper response = new JsonObjectWrapper(json);
                JsonArrayWrapper array = response.getArray("list");
                int size = array.items.size();
                for (int i = 0; i < size; i++) {
                    HashMap row = new HashMap();
                    JsonObjectWrapper user = array.getObject(i);
                    int userId = user.getInt("user_id");
                    boolean active = user.getBoolean("onactive");
                    int age = user.getInt("age");
                    String avatar = user.getString("avatar");
                    boolean favourite = user.getBoolean("onfav");
                    String displayName = user.getString("display_name");
                    // Each row also carries its index as "pos"; for example, the third user gets
                    // pos "2".
                    row.put("pos", Integer.toString(i));
                    row.put("id", Integer.toString(userId));
                    row.put("name", displayName);
                    // An avatar given as the text null leaves the key absent instead of storing
                    // that word.
                    if (!avatar.equals("null")) {
                        row.put("avatar", avatar);
                    }
                    row.put("age", Integer.toString(age));
                    // Booleans become "1" or "0", so onactive true and onfav false give "1" and
                    // "0".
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
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
