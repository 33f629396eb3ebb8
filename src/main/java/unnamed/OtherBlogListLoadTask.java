/*
 * Turns a blogs JSON string into one string map per entry for OtherBlogActivity's list.
 * doInBackground empties the activity's list on the UI thread, parses the "blogs" array and
 * publishes each entry's map. On the UI thread, onProgressUpdate appends each map to the list and
 * refreshes it. onPostExecute refreshes once more only when the list ended up empty. The
 * activity's blog list is the only shared state, and it is only touched from UI-thread callbacks.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.OtherBlogActivity;

import java.util.HashMap;

/**
 * Parses the blogs JSON in params[0] in the background and hands each entry to the UI thread as
 * one map.
 */
public final class OtherBlogListLoadTask extends AsyncTask {
    final OtherBlogActivity activity;

    public OtherBlogListLoadTask(OtherBlogActivity otherBlogActivity) {
        this.activity = otherBlogActivity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        try {
            // params[0] must be a String. A ClassCastException here, or an empty params array, is
            // caught by the outer catch, and the task ends with null.
            String json = (String) params[0];
            try {
                // The list is cleared before parsing, on the UI thread ahead of the first entry and
                // with the list redrawn; any exception stops the loop, and entries published before
                // it stay.
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        OtherBlogActivity.getBlogList(activity).clear();
                        OtherBlogActivity.getBlogAdapter(activity).notifyDataSetChanged();
                    }
                });
                JsonArrayWrapper blogs = new JsonObjectWrapper(json).getArray("blogs");
                // blogs.items.size() is read on every pass. An empty array publishes nothing, so
                // onPostExecute finds the list empty and refreshes.
                for (int i = 0; i < blogs.items.size(); i++) {
                    HashMap hashMap = new HashMap();
                    JsonObjectWrapper blog = blogs.getObject(i);
                    int fav = blog.getInt("fav");
                    String title = blog.getString("title");
                    // tick is read as a long, so it is handed to DateUtils.timeAgo without
                    // truncation.
                    long tick = blog.getLong("tick");
                    int blogId = blog.getInt("id");
                    int userId = blog.getInt("userid");
                    int views = blog.getInt("view");
                    String avatar = blog.getString("avatar");
                    int comments = blog.getInt("comments");
                    String displayName = blog.getString("displayname");
                    // Every value is stored as a string; "id" holds the user id, "blog_id" the
                    // blog id and "love" the fav count.
                    hashMap.put("id", Integer.toString(userId));
                    hashMap.put("blog_id", Integer.toString(blogId));
                    hashMap.put("avatar", avatar);
                    hashMap.put("comment", Integer.toString(comments));
                    hashMap.put("love", Integer.toString(fav));
                    hashMap.put("view", Integer.toString(views));
                    hashMap.put("title", title);
                    // tick goes through DateUtils.timeAgo, so the map holds a relative label,
                    // not the raw number.
                    hashMap.put("lastAction", DateUtils.timeAgo(tick));
                    hashMap.put("title", title);
                    hashMap.put("name", displayName);
                    // publishProgress receives the HashMap array itself as its varargs array, so
                    // onProgressUpdate sees the same one-element array.
                    publishProgress(new HashMap[]{hashMap});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is always null, so onPostExecute decides from the list size alone.
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // An empty result still refreshes, so the list view shows the cleared state.
        if (OtherBlogActivity.getBlogList(this.activity).size() == 0) {
            OtherBlogActivity.refreshBlogList(this.activity);
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        // This cast holds because doInBackground only ever publishes HashMap arrays, each holding
        // one map at index 0.
        HashMap[] progress = (HashMap[]) values;
        super.onProgressUpdate(progress);
        OtherBlogActivity.getBlogList(this.activity).add(progress[0]);
        // A refresh follows every added entry, so n entries cause n refreshes.
        OtherBlogActivity.refreshBlogList(this.activity);
    }
}
