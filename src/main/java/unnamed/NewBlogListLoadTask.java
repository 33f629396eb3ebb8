/*
 * Turns a new-blog JSON reply into list rows for NewBlogFragment. In the background it rewrites
 * the "new" cache entry with the current time, clears the items on the UI thread, and publishes
 * one string map per post. Each post is appended to the items and redrawn through
 * NewBlogUpdateRunnable, which also hides the loading panel, and the same runnable runs again when
 * parsing ends.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.DatingApp;

import java.util.HashMap;

final class NewBlogListLoadTask extends AsyncTask {
    final NewBlogFragment owner;

    NewBlogListLoadTask(NewBlogFragment fragment) {
        this.owner = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Expects a String array whose first element is the JSON.
        return parseNewBlogList((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        MainActivity.currentActivity.runOnUiThread(new NewBlogUpdateRunnable(this.owner));
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        HashMap[] rows = (HashMap[]) values;
        super.onProgressUpdate(rows);
        this.owner.items.add(rows[0]);
        MainActivity.currentActivity.runOnUiThread(new NewBlogUpdateRunnable(this.owner));
    }

    private String parseNewBlogList(String... strings) {
        try {
            // json and strings[0] are the same value, which is both cached and parsed.
            String json = strings[0];
            Cursor cursor = DatingApp.database.queryListCache("new");
            // An existing "new" entry is deleted before the insert, so the cache is replaced
            // rather than added to.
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
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(json);
            JsonArrayWrapper array = jsonObject.getArray("list");
            int size = array.items.size();
            for (int i = 0; i < size; i++) {
                HashMap post = new HashMap();
                JsonObjectWrapper object = array.getObject(i);
                int userId = object.getInt("user_id");
                int blogId = object.getInt("blog_id");
                String avatar = object.getString("avatar");
                int comments = object.getInt("comment");
                int loves = object.getInt("love");
                int views = object.getInt("view");
                long created = object.getLong("created");
                String title = object.getString("title");
                String displayName = object.getString("displayname");
                String attach = object.getString("attach");
                // The post's "id" key holds the author's user_id, while the post itself is
                // identified by "blog_id".
                post.put("id", Integer.toString(userId));
                post.put("blog_id", Integer.toString(blogId));
                post.put("avatar", avatar);
                // Counts become strings: comment 3, love 10 and view 250 give "3", "10" and "250".
                post.put("comment", Integer.toString(comments));
                post.put("love", Integer.toString(loves));
                post.put("view", Integer.toString(views));
                // The created value is kept only as the text from DateUtils.timeAgo; the raw time
                // is not stored in the row.
                post.put("lastAction", DateUtils.timeAgo(created));
                post.put("attach", attach);
                post.put("title", title);
                post.put("name", displayName);
                publishProgress(new HashMap[]{post});
            }
        } catch (Exception e) {
            // A failure anywhere stops parsing. Posts already published stay listed, and null is
            // returned.
            e.printStackTrace();
        }
        return null;
    }
}
