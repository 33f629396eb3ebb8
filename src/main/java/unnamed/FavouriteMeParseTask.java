/*
 * Turns a favourites-me JSON reply into grid rows. doInBackground takes the JSON string, has the
 * activity's items cleared on the UI thread, then publishes one HashMap per entry of the "list"
 * array. Each onProgressUpdate appends that row and refreshes the list, so rows appear one at a
 * time; onPostExecute refreshes once more only if no row is present. Every row value is a string:
 * "id", "name", "avatar", "age", and "1" or "0" for "onactive" and "onfav".
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.FavouriteMeActivity;

import java.util.HashMap;

public final class FavouriteMeParseTask extends AsyncTask
{
    final FavouriteMeActivity activity;

    public FavouriteMeParseTask(FavouriteMeActivity favouriteMeActivity)
    {
        activity = favouriteMeActivity;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        // params[0] must be a String. Any other type throws ClassCastException here, outside the
        // parser's try blocks.
        return parseFavouriteMeList((String) params[0]);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // A reply with zero entries publishes no progress, so without this call refreshList would
        // never run after the clear.
        if(FavouriteMeActivity.getItems(activity).size() == 0)
            FavouriteMeActivity.refreshList(activity);
    }

    @Override
    protected final void onProgressUpdate(Object[] values)
    {
        // Each publish carries a one-element array, so only items[0] is read.
        HashMap[] items = (HashMap[])values;
        super.onProgressUpdate(items);
        FavouriteMeActivity.getItems(activity).add(items[0]);
        FavouriteMeActivity.refreshList(activity);
    }

    private String parseFavouriteMeList(String... responses)
    {
        try
        {
            String json = responses[0];
            try
            {
                // Emptied before parsing, on the UI thread ahead of the first user and with the
                // grid redrawn, so a reply that fails to parse leaves the list empty rather than
                // stale.
                activity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        FavouriteMeActivity.getItems(activity).clear();
                        FavouriteMeActivity.getAdapter(activity).notifyDataSetChanged();
                    }
                });
                JsonObjectWrapper response = new JsonObjectWrapper(json);
                JsonArrayWrapper list = response.getArray("list");
                // Rows are published inside the loop. If reading the third entry throws, the two
                // rows already published stay in the list and the remaining entries are skipped.
                for(int i = 0; i < list.items.size(); i++)
                {
                    HashMap item = new HashMap();
                    JsonObjectWrapper user = list.getObject(i);
                    int userId = user.getInt("user_id");
                    boolean active = user.getBoolean("onactive");
                    int age = user.getInt("age");
                    String avatar = user.getString("avatar");
                    boolean favourite = user.getBoolean("onfav");
                    String displayName = user.getString("display_name");
                    item.put("id", Integer.toString(userId));
                    item.put("name", displayName);
                    item.put("avatar", avatar);
                    item.put("age", Integer.toString(age));
                    // Booleans become "1" or "0", so every value in the map is a String.
                    if(active)
                        item.put("onactive", "1");
                    else
                        item.put("onactive", "0");
                    if(favourite)
                        item.put("onfav", "1");
                    else
                        item.put("onfav", "0");
                    // Hands the row to the UI thread. Within this task the items list is changed
                    // only there, by the clear and by onProgressUpdate.
                    publishProgress(new HashMap[]{item});
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Always null. onPostExecute ignores it and checks the items list instead.
        return null;
    }
}
