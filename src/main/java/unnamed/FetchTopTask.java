/*
 * Caches a top-blogs JSON payload under the key "top" and parses its "list" array into string maps
 * for TopFragment, off the UI thread. Each parsed row is published, appended to topItems on the UI
 * thread, and followed by NotifyTopRunnable. NotifyTopRunnable runs again when the task ends. The
 * payload can come from the cache or from a server reply. In both cases it is written back with
 * the current time, so parsing a cached copy also renews its timestamp.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.DatingApp;

import java.util.HashMap;

final class FetchTopTask extends AsyncTask
  {
    final TopFragment fragment;

    FetchTopTask(TopFragment fragment)
    {
      this.fragment = fragment;
     }

    @Override
    protected final Object doInBackground(Object[] params) {
      // The result is always null.
      return parseTop((String[])params);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
      // Runs even when no row was parsed, so the loading panel is hidden after an empty list or a
      // failure too.
      MainActivity.currentActivity.runOnUiThread(new NotifyTopRunnable(this.fragment));
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
      super.onProgressUpdate((HashMap[])values);

      HashMap row = (HashMap)values[0];

      // Called on the UI thread, so topItems is only changed there, while the background thread
      // only posts.
      this.fragment.topItems.add(row);
      MainActivity.currentActivity.runOnUiThread(new NotifyTopRunnable(this.fragment));
    }

    private String parseTop(String[] payloads) {
      try {
        String json = payloads[0];
        System.out.println("JSON TOP >>> " + json);

        Cursor cursor = DatingApp.database.queryListCache("top");
        // Both branches insert. The delete happens only when a row exists, which leaves a single
        // cached "top" entry.
        if (cursor.getCount() == 0)
        {
          DatingApp.database.insertListCache(payloads[0], "top", DateUtils.currentTime());
        }
        else {
          DatingApp.database.deleteListCache("top");
          DatingApp.database.insertListCache(payloads[0], "top", DateUtils.currentTime()); }

        // Closed only after the cache is written. The count was the only thing read from it.
        cursor.close();

        // Cleared after caching, on the UI thread ahead of the first row and with the list
        // redrawn. An exception while parsing keeps the rows published so far.
        MainActivity.currentActivity.runOnUiThread(new Runnable() {
          public void run() {
            fragment.topItems.clear();
            fragment.adapter.notifyDataSetChanged();
          }
        });

        JsonObjectWrapper response = new JsonObjectWrapper(json);

        JsonArrayWrapper list = response.getArray("list");

        for (int i = 0; i < list.items.size(); i++) {
          HashMap row = new HashMap();
          JsonObjectWrapper blog = list.getObject(i);

          int love = blog.getInt("love");
          String title = blog.getString("title");
          // created is a long that DateUtils.timeAgo turns into the "lastAction" text.
          long created = blog.getLong("created");
          String attach = blog.getString("attach");
          int userId = blog.getInt("user_id");
          int blogId = blog.getInt("blog_id");
          int views = blog.getInt("view");
          String avatar = blog.getString("avatar");
          int comments = blog.getInt("comment");
          String displayName = blog.getString("displayname");

          // Numbers are stored as decimal strings, so blog_id 7 becomes "7".
          row.put("id", Integer.toString(userId));
          row.put("blog_id", Integer.toString(blogId));
          row.put("avatar", avatar);
          row.put("comment", Integer.toString(comments));
          row.put("love", Integer.toString(love));
          row.put("view", Integer.toString(views));
          row.put("lastAction", DateUtils.timeAgo(created));

          row.put("attach", attach);
          row.put("title", title);
          row.put("name", displayName);

          publishProgress(new HashMap[] { row });
        }

          }
      catch (Exception e)
      {
        // An exception before the clear is posted, such as one from the cache query, also skips
        // the clear, so topItems keeps its earlier rows.
        e.printStackTrace();
      }

      return null;
    }
  }
