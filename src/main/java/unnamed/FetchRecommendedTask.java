/*
 * Parses a recommended-users JSON payload off the UI thread into string maps for
 * RecommendedFragment. The background step saves the payload in the fragment's lastResponse,
 * queues a clear of galleryItems, then publishes one row per element of the "recommended" array.
 * Each published row is appended to galleryItems on the UI thread, followed by NotifyGridRunnable.
 * When parsing ends, the same saved payload goes to ParseMoreRecommendedTask, which reads its
 * "list" array.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.MainActivity;

import java.util.HashMap;

final class FetchRecommendedTask extends AsyncTask
  {
    final RecommendedFragment fragment;

    FetchRecommendedTask(RecommendedFragment fragment)
    {
      this.fragment = fragment;
     }

    @Override
    protected final Object doInBackground(Object[] params) {
      // The first string is the JSON payload. The result is always null, since parseRecommended
      // returns null on every path.
      return parseRecommended((String[])params);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
      MainActivity.currentActivity.runOnUiThread(new NotifyGridRunnable(this.fragment));
      // Runs even when parsing failed, because lastResponse was set before the JSON was read.
      new ParseMoreRecommendedTask(this.fragment).execute(new String[] { this.fragment.lastResponse });
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
      super.onProgressUpdate((HashMap[])values);

      HashMap row = (HashMap)values[0];

      // onProgressUpdate runs on the UI thread, so galleryItems is only changed there, and
      // runOnUiThread below runs its refresh at once.
      this.fragment.galleryItems.add(row);
      MainActivity.currentActivity.runOnUiThread(new NotifyGridRunnable(this.fragment));
    }

    private String parseRecommended(String[] payloads)
    {
      try {
        String json = payloads[0];

        // Saved before parsing, so onPostExecute can pass it on whatever happens below.
        this.fragment.lastResponse = json;
        try {
          JsonObjectWrapper response = new JsonObjectWrapper(json);

          JsonArrayWrapper recommended = response.getArray("recommended");

          // Cleared only after the array was found, so a payload without "recommended" leaves the
          // previous items in place. The clear runs on the UI thread ahead of the first item, with
          // the gallery redrawn.
          MainActivity.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
              fragment.galleryItems.clear();
              fragment.galleryAdapter.notifyDataSetChanged();
            }
          });

          for (int i = 0; i < recommended.items.size(); i++) {
            HashMap row = new HashMap();
            JsonObjectWrapper user = recommended.getObject(i);

            int userId = user.getInt("user_id");
            boolean active = user.getBoolean("onactive");

            int age = user.getInt("age");
            String avatar = user.getString("avatar");
            boolean favourite = user.getBoolean("onfav");
            String displayName = user.getString("display_name");

            // Every value is stored as a string: user_id 42 and age 25 become "42" and "25".
            row.put("id", Integer.toString(userId));
            row.put("name", displayName);
            row.put("avatar", avatar);
            row.put("age", Integer.toString(age));

            // Booleans become flags, so onactive true is stored as "1" and false as "0".
            if (active)
              row.put("onactive", "1");
            else {
              row.put("onactive", "0");
            }
            if (favourite)
              row.put("onfav", "1");
            else {
              row.put("onfav", "0");
            }

            publishProgress(new HashMap[] { row });

          }
        }
        catch (Exception e)
        {
          // A missing key or malformed JSON ends the loop here. Rows already published stay in
          // galleryItems.
          e.printStackTrace();
        }
      } catch (Exception e) {
        // Reached when params holds no element, because payloads[0] then throws.
        e.printStackTrace();
      }

      return null;
    }
  }
