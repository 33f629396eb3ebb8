package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.DatingApp;

import java.util.HashMap;

/**
 * Caches a hello JSON reply under "hello" and publishes one map per entry to the grid.
 */
final class HelloListLoadTask extends AsyncTask {
    final HelloFragment owner;

    HelloListLoadTask(HelloFragment fragment) {
        this.owner = fragment;
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] params) {
        return parseHelloList((String[]) params);
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object obj) {
        // Posts through the static MainActivity.currentActivity, so that value must be set when
        // this runs.
        MainActivity.currentActivity.runOnUiThread(new HelloUpdateRunnable(this.owner));
    }

    @Override // android.os.AsyncTask
    protected final void onProgressUpdate(Object[] values) {
        HashMap[] values2 = (HashMap[]) values;
        super.onProgressUpdate(values2);
        // Each published entry is appended on the UI thread and triggers its own adapter refresh.
        this.owner.items.add(values2[0]);
        MainActivity.currentActivity.runOnUiThread(new HelloUpdateRunnable(this.owner));
    }

    private String parseHelloList(String... strings) {
        System.out.println("LIST LOAD");
        try {
            String str2 = strings[0];
            Cursor cursor = DatingApp.database.queryListCache("hello");
            // Any old "hello" row is deleted before saving, so only this reply is written, stamped
            // with the current time.
            if (cursor.getCount() == 0) {
                DatingApp.database.insertListCache(str2, "hello", DateUtils.currentTime());
            } else {
                DatingApp.database.deleteListCache("hello");
                DatingApp.database.insertListCache(str2, "hello", DateUtils.currentTime());
            }
            cursor.close();
            // The inner try separates parse failures from cache failures. Both are printed, and
            // the method still returns null.
            try {
                // The list is cleared on the UI thread, ahead of the first entry and with the grid
                // redrawn.
                MainActivity.currentActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        owner.items.clear();
                        owner.adapter.notifyDataSetChanged();
                    }
                });
                JsonObjectWrapper jsonObject = new JsonObjectWrapper(str2);
                JsonArrayWrapper array = jsonObject.getArray("list");
                int size = array.items.size();
                for (int i = 0; i < size; i++) {
                    HashMap hashMap = new HashMap();
                    JsonObjectWrapper object = array.getObject(i);
                    int i2 = object.getInt("user_id");
                    boolean z = object.getBoolean("onactive");
                    int i3 = object.getInt("age");
                    String string = object.getString("avatar");
                    boolean z2 = object.getBoolean("onfav");
                    String string2 = object.getString("display_name");
                    // "pos" records the entry's index in the reply; for example, the third entry
                    // gets "2". Only this list stores it.
                    hashMap.put("pos", Integer.toString(i));
                    hashMap.put("id", Integer.toString(i2));
                    hashMap.put("name", string2);
                    if (!string.equals("null")) {
                        hashMap.put("avatar", string);
                    }
                    hashMap.put("age", Integer.toString(i3));
                    // Booleans are stored as "1" or "0", because every map value is a String.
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
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        return null;
    }
}
