package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.MainActivity;

import java.util.HashMap;

/**
 * First pass over a recommended payload. It fills galleryItems from the "recommended" array, then
 * starts ParseMoreRecommendedTask on the same payload.
 */
final class FetchRecommendedTask extends AsyncTask
  {
    final RecommendedFragment fragment;

    FetchRecommendedTask(RecommendedFragment paramRecommendedFragment)
    {
      this.fragment = paramRecommendedFragment;
     }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
      return fetchRecommended((String[])paramArrayOfObject);
    }

    @Override
    protected final void onPostExecute(Object paramObject)
    {
      MainActivity.currentActivity.runOnUiThread(new NotifyGridRunnable(this.fragment));
      // Starts only after this pass finishes, so the gallery is complete before rotation can
      // begin.
      new ParseMoreRecommendedTask(this.fragment).execute(new String[] { this.fragment.lastResponse });
    }

    @Override
    protected final void onProgressUpdate(Object[] paramArrayOfObject) {
      super.onProgressUpdate((HashMap[])paramArrayOfObject);

      HashMap localHashMap = (HashMap)paramArrayOfObject[0];

      this.fragment.galleryItems.add(localHashMap);
      MainActivity.currentActivity.runOnUiThread(new NotifyGridRunnable(this.fragment));
    }

    private String fetchRecommended(String[] paramArrayOfString)
    {
      try {
        String str1 = paramArrayOfString[0];

        // Stored before parsing so that the second pass reads the same payload, even if parsing
        // here fails.
        this.fragment.lastResponse = str1;
        try {
          JsonObjectWrapper localJsonObjectWrapper = new JsonObjectWrapper(str1);

          JsonArrayWrapper localJsonArrayWrapper = localJsonObjectWrapper.getArray("recommended");

          // Cleared only after the array was found, so a payload without "recommended" leaves the
          // previous items in place. The clear runs on the UI thread ahead of the first item, with
          // the gallery redrawn.
          MainActivity.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
              fragment.galleryItems.clear();
              fragment.galleryAdapter.notifyDataSetChanged();
            }
          });

          for (int i = 0; i < localJsonArrayWrapper.items.size(); i++) {
            HashMap localHashMap = new HashMap();
            JsonObjectWrapper localJsonObjectWrappers = localJsonArrayWrapper.getObject(i);

            // The server field user_id becomes "id" and display_name becomes "name". The click
            // listeners parse "id" back to an int.
            int j = localJsonObjectWrappers.getInt("user_id");
            boolean bool1 = localJsonObjectWrappers.getBoolean("onactive");

            int k = localJsonObjectWrappers.getInt("age");
            String str2 = localJsonObjectWrappers.getString("avatar");
            boolean bool2 = localJsonObjectWrappers.getBoolean("onfav");
            String str3 = localJsonObjectWrappers.getString("display_name");

            localHashMap.put("id", Integer.toString(j));
            localHashMap.put("name", str3);
            localHashMap.put("avatar", str2);
            localHashMap.put("age", Integer.toString(k));

            if (bool1)
              localHashMap.put("onactive", "1");
            else {
              localHashMap.put("onactive", "0");
            }
            if (bool2)
              localHashMap.put("onfav", "1");
            else {
              localHashMap.put("onfav", "0");
            }

            publishProgress(new HashMap[] { localHashMap });

          }
        }
        catch (Exception localException1)
        {
          localException1.printStackTrace();
        }
      } catch (Exception localException2) {
        localException2.printStackTrace();
      }

      return null;
    }
  }
