package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.DatingApp;

import java.util.HashMap;

/**
 * Caches a top payload under "top" and turns its "list" array into topItems, publishing one row at
 * a time.
 */
final class FetchTopTask extends AsyncTask
  {
    final TopFragment fragment;

    FetchTopTask(TopFragment paramTopFragment)
    {
      this.fragment = paramTopFragment;
     }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
      // Callers pass a String[], which execute forwards as the params array.
      return fetchTop((String[])paramArrayOfObject);
    }

    @Override
    protected final void onPostExecute(Object paramObject)
    {
      MainActivity.currentActivity.runOnUiThread(new NotifyTopRunnable(this.fragment));
    }

    @Override
    protected final void onProgressUpdate(Object[] paramArrayOfObject) {
      super.onProgressUpdate((HashMap[])paramArrayOfObject);

      HashMap localHashMap = (HashMap)paramArrayOfObject[0];

      this.fragment.topItems.add(localHashMap);
      MainActivity.currentActivity.runOnUiThread(new NotifyTopRunnable(this.fragment));
    }

    private String fetchTop(String[] paramArrayOfString) {
      try {
        String str1 = paramArrayOfString[0];
        System.out.println("JSON TOP >>> " + str1);

        // The payload is saved before parsing and stamped with the current time, so parsing a
        // cached payload also renews its time stamp.
        Cursor localCursor = DatingApp.database.queryListCache("top");
        if (localCursor.getCount() == 0)
        {
          DatingApp.database.insertListCache(paramArrayOfString[0], "top", DateUtils.currentTime());
        }
        else {
          DatingApp.database.deleteListCache("top");
          DatingApp.database.insertListCache(paramArrayOfString[0], "top", DateUtils.currentTime()); }

        localCursor.close();

        // Cleared after caching, on the UI thread ahead of the first row and with the list
        // redrawn. An exception while parsing keeps the rows published so far.
        MainActivity.currentActivity.runOnUiThread(new Runnable() {
          public void run() {
            fragment.topItems.clear();
            fragment.adapter.notifyDataSetChanged();
          }
        });

        JsonObjectWrapper localJsonObjectWrapper = new JsonObjectWrapper(str1);

        JsonArrayWrapper localJsonArrayWrapper = localJsonObjectWrapper.getArray("list");

        for (int i = 0; i < localJsonArrayWrapper.items.size(); i++) {
          HashMap localHashMap = new HashMap();
          JsonObjectWrapper localJsonObjectWrappers = localJsonArrayWrapper.getObject(i);

          int j = localJsonObjectWrappers.getInt("love");
          String str2 = localJsonObjectWrappers.getString("title");
          // "created" is turned into relative text by DateUtils.timeAgo and stored as
          // "lastAction".
          long l = localJsonObjectWrappers.getLong("created");
          String str3 = localJsonObjectWrappers.getString("attach");
          int k = localJsonObjectWrappers.getInt("user_id");
          int m = localJsonObjectWrappers.getInt("blog_id");
          int n = localJsonObjectWrappers.getInt("view");
          String str4 = localJsonObjectWrappers.getString("avatar");
          int i1 = localJsonObjectWrappers.getInt("comment");
          // This field is displayname, not display_name as in the recommended payload; it is
          // stored as "name".
          String str5 = localJsonObjectWrappers.getString("displayname");

          localHashMap.put("id", Integer.toString(k));
          localHashMap.put("blog_id", Integer.toString(m));
          localHashMap.put("avatar", str4);
          localHashMap.put("comment", Integer.toString(i1));
          localHashMap.put("love", Integer.toString(j));
          localHashMap.put("view", Integer.toString(n));
          localHashMap.put("lastAction", DateUtils.timeAgo(l));

          localHashMap.put("attach", str3);
          localHashMap.put("title", str2);
          localHashMap.put("name", str5);

          publishProgress(new HashMap[] { localHashMap });
        }

          }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }

      return null;
    }
  }
