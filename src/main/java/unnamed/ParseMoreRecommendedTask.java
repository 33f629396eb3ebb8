package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.MainActivity;

import java.util.HashMap;

/**
 * Second pass over the payload kept in lastResponse. It reads the "list" array into
 * recommendedItems, then shows the promote panel and separator and starts gallery rotation.
 */
final class ParseMoreRecommendedTask extends AsyncTask
  {
    final RecommendedFragment fragment;

    ParseMoreRecommendedTask(RecommendedFragment paramRecommendedFragment)
    {
      this.fragment = paramRecommendedFragment;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
      // Callers pass a String[], and execute hands that array through as the params, so the cast
      // holds.
      return parseMoreRecommended((String[])paramArrayOfObject);
    }

    @Override
    protected final void onPostExecute(Object paramObject)
    {
      this.fragment.animateSeparatorIn();
      this.fragment.animatePromoteIn();

      MainActivity.currentActivity.runOnUiThread(new NotifyGalleryRunnable(this.fragment));

      // Starts the rotation chain only when the gallery has two or more items; with fewer, auto
      // rotation is switched off.
      if ((this.fragment.galleryItems.size() <= 1) || (!this.fragment.autoRotate))
        this.fragment.autoRotate = false;
      else
        this.fragment.handler.postDelayed(this.fragment.rotateRunnable, AppSettings.galleryRotateSeconds * 1000);
    }

    @Override
    protected final void onProgressUpdate(Object[] paramArrayOfObject)
    {
      // publishProgress is always given a HashMap[], so this cast holds.
      super.onProgressUpdate((HashMap[])paramArrayOfObject);

      HashMap localHashMap = (HashMap)paramArrayOfObject[0];
      this.fragment.recommendedItems.add(localHashMap);

      MainActivity.currentActivity.runOnUiThread(new NotifyGalleryRunnable(this.fragment));
    }

    private String parseMoreRecommended(String[] paramArrayOfString)
    {
      try
      {
        String str1 = paramArrayOfString[0];

        try
        {
          JsonObjectWrapper localJsonObjectWrapper = new JsonObjectWrapper(str1);
          JsonArrayWrapper localJsonArrayWrapper = localJsonObjectWrapper.getArray("list");

          // Each item is published as soon as it is built, so the list grows one row at a time. An
          // exception stops parsing at that item and keeps the rows already added.
          for (int i = 0; i < localJsonArrayWrapper.items.size(); i++) {
            HashMap localHashMap = new HashMap();
            JsonObjectWrapper localJsonObjectWrappers = localJsonArrayWrapper.getObject(i);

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

            // Flags are stored as "1" or "0" because the item maps hold only strings.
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
        catch (Exception localException1){
          localException1.printStackTrace();
        }
      } catch (Exception localException2) {
        localException2.printStackTrace();
      }

      return null;
    }
  }
