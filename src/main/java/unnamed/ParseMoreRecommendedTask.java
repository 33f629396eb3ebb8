/*
 * Parses the "list" array of the recommended payload into rows for the fragment's
 * recommendedItems, which back the grid. It runs after FetchRecommendedTask on the same payload.
 * Each row is appended on the UI thread and followed by NotifyGalleryRunnable. At the end it
 * slides in the separator and promote panels. When the gallery holds at least two items and
 * autoRotate is still set, it schedules the first gallery rotation.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.MainActivity;

import java.util.HashMap;

final class ParseMoreRecommendedTask extends AsyncTask
  {
    final RecommendedFragment fragment;

    ParseMoreRecommendedTask(RecommendedFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
      // The first string is the payload. The result is always null.
      return parseMoreRecommended((String[])params);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
      // Both animations run after parsing, whether or not any row was added.
      this.fragment.animateSeparatorIn();
      this.fragment.animatePromoteIn();

      MainActivity.currentActivity.runOnUiThread(new NotifyGalleryRunnable(this.fragment));

      // With one gallery item or fewer, autoRotate is cleared and nothing is scheduled. With
      // galleryRotateSeconds 3, the first rotation comes after 3000 ms.
      if ((this.fragment.galleryItems.size() <= 1) || (!this.fragment.autoRotate))
        this.fragment.autoRotate = false;
      else
        this.fragment.handler.postDelayed(this.fragment.rotateRunnable, AppSettings.galleryRotateSeconds * 1000);
    }

    @Override
    protected final void onProgressUpdate(Object[] values)
    {
      super.onProgressUpdate((HashMap[])values);

      HashMap row = (HashMap)values[0];
      // Rows are appended. Nothing in this task clears recommendedItems first.
      this.fragment.recommendedItems.add(row);

      MainActivity.currentActivity.runOnUiThread(new NotifyGalleryRunnable(this.fragment));
    }

    private String parseMoreRecommended(String[] params)
    {
      try
      {
        String json = params[0];

        try
        {
          JsonObjectWrapper root = new JsonObjectWrapper(json);
          JsonArrayWrapper list = root.getArray("list");

          for (int i = 0; i < list.items.size(); i++) {
            HashMap row = new HashMap();
            JsonObjectWrapper item = list.getObject(i);

            int userId = item.getInt("user_id");
            boolean online = item.getBoolean("onactive");
            int age = item.getInt("age");
            String avatar = item.getString("avatar");
            boolean favorite = item.getBoolean("onfav");
            String displayName = item.getString("display_name");

            // Same keys and string forms as the gallery rows: ids and ages as decimal text, flags
            // as "1" or "0".
            row.put("id", Integer.toString(userId));
            row.put("name", displayName);
            row.put("avatar", avatar);
            row.put("age", Integer.toString(age));

            if (online)
              row.put("onactive", "1");
            else {
              row.put("onactive", "0");
            }
            if (favorite)
              row.put("onfav", "1");
            else {
              row.put("onfav", "0");
            }
            publishProgress(new HashMap[] { row });
          }
        }
        catch (Exception e){
          // A missing key or malformed JSON stops the loop. Earlier rows remain, and onPostExecute
          // still runs.
          e.printStackTrace();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      return null;
    }
  }
