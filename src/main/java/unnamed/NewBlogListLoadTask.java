package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.DatingApp;

import java.util.HashMap;

/**
 * Caches a blog JSON reply under "new" and publishes one map per post to the list.
 */
final class NewBlogListLoadTask extends AsyncTask {
    final NewBlogFragment owner;

    NewBlogListLoadTask(NewBlogFragment fragment) {
        this.owner = fragment;
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] params) {
        return parseNewBlogList((String[]) params);
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object obj) {
        MainActivity.currentActivity.runOnUiThread(new NewBlogUpdateRunnable(this.owner));
    }

    @Override // android.os.AsyncTask
    protected final void onProgressUpdate(Object[] values) {
        HashMap[] values2 = (HashMap[]) values;
        super.onProgressUpdate(values2);
        this.owner.items.add(values2[0]);
        MainActivity.currentActivity.runOnUiThread(new NewBlogUpdateRunnable(this.owner));
    }

    private String parseNewBlogList(String... strings) {
        try {
            // str and strings[0] are the same value, which is both cached and parsed.
            String str = strings[0];
            Cursor cursor = DatingApp.database.queryListCache("new");
            // Any old "new" row is deleted before saving, so the cache holds this reply with the
            // current time.
            if (cursor.getCount() == 0) {
                DatingApp.database.insertListCache(strings[0], "new", DateUtils.currentTime());
            } else {
                DatingApp.database.deleteListCache("new");
                DatingApp.database.insertListCache(strings[0], "new", DateUtils.currentTime());
            }
            cursor.close();
            // The list is cleared on the UI thread, ahead of the first post and with the list
            // redrawn.
            MainActivity.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    owner.items.clear();
                    owner.adapter.notifyDataSetChanged();
                }
            });
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(str);
            JsonArrayWrapper array = jsonObject.getArray("list");
            int size = array.items.size();
            for (int i = 0; i < size; i++) {
                HashMap hashMap = new HashMap();
                JsonObjectWrapper object = array.getObject(i);
                int i2 = object.getInt("user_id");
                int i3 = object.getInt("blog_id");
                String string2 = object.getString("avatar");
                int i4 = object.getInt("comment");
                int i5 = object.getInt("love");
                int i6 = object.getInt("view");
                // "created" is read as a long, and DateUtils.timeAgo turns it into relative text
                // stored under "lastAction".
                long j = object.getLong("created");
                String string3 = object.getString("title");
                // Here the key is "displayname" without an underscore, unlike "display_name" in
                // the hello and favorite replies. It is stored under "name".
                String string4 = object.getString("displayname");
                String string5 = object.getString("attach");
                // The author's user_id goes under "id" and the post id under "blog_id". Numbers
                // are stored as decimal strings; for example, 12 loves becomes "12".
                hashMap.put("id", Integer.toString(i2));
                hashMap.put("blog_id", Integer.toString(i3));
                hashMap.put("avatar", string2);
                hashMap.put("comment", Integer.toString(i4));
                hashMap.put("love", Integer.toString(i5));
                hashMap.put("view", Integer.toString(i6));
                hashMap.put("lastAction", DateUtils.timeAgo(j));
                hashMap.put("attach", string5);
                hashMap.put("title", string3);
                hashMap.put("name", string4);
                publishProgress(new HashMap[]{hashMap});
            }
        } catch (Exception e) {
            // A missing field or bad JSON stops the loop, and entries already published remain in
            // items.
            e.printStackTrace();
        }
        return null;
    }
}
