/*
 * Turns a flower-gift JSON reply into grid rows, row by row, in the same way as the favourites-me
 * parser. The difference is that here the items are cleared only after the "list" array has been
 * read. doInBackground takes the JSON string; each published HashMap is appended on the UI thread
 * with a refresh; onPostExecute refreshes once more if the list ended up empty. Row keys are "id",
 * "name", "avatar", "age", "onactive" and "onfav", and all values are strings.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.FlowerGiftActivity;

import java.util.HashMap;

public final class FlowerGiftParseTask extends AsyncTask
{
    final FlowerGiftActivity activity;

    private FlowerGiftParseTask(FlowerGiftActivity flowerGiftActivity)
    {
        activity = flowerGiftActivity;
    }

    /**
     * The byte is ignored. This is the only constructor reachable from outside the class.
     */
    public FlowerGiftParseTask(FlowerGiftActivity flowerGiftActivity, byte marker)
    {
        this(flowerGiftActivity);
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        // params[0] must be a String. A different type throws ClassCastException outside the
        // parser's try blocks.
        return parseFlowerList((String) params[0]);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // An empty "list" publishes nothing, so this is the only refresh after the clear in that
        // case.
        if(FlowerGiftActivity.getItems(activity).size() == 0)
            FlowerGiftActivity.refreshList(activity);
    }

    @Override
    protected final void onProgressUpdate(Object[] values)
    {
        // Each publish sends exactly one row, so only items[0] is used.
        HashMap[] items = (HashMap[])values;
        super.onProgressUpdate(items);
        FlowerGiftActivity.getItems(activity).add(items[0]);
        FlowerGiftActivity.refreshList(activity);
    }

    private String parseFlowerList(String... responses)
    {
        try
        {
            String json = responses[0];
            try
            {
                JsonObjectWrapper response = new JsonObjectWrapper(json);
                JsonArrayWrapper list = response.getArray("list");
                // Cleared only after "list" has been read, so a reply that fails to parse keeps
                // the previous items. The clear runs on the UI thread ahead of the first user,
                // with the list redrawn.
                activity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        FlowerGiftActivity.getItems(activity).clear();
                        FlowerGiftActivity.getAdapter(activity).notifyDataSetChanged();
                    }
                });
                // If reading an entry throws, the loop stops there. Rows published before that
                // entry remain, and later entries are skipped.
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
                    // Flags are stored as "1" or "0" strings, not booleans.
                    if(active)
                        item.put("onactive", "1");
                    else
                        item.put("onactive", "0");
                    if(favourite)
                        item.put("onfav", "1");
                    else
                        item.put("onfav", "0");
                    // Moves the row to the UI thread, where onProgressUpdate appends it to the
                    // activity's items.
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
        // Always null. onPostExecute looks at the items list, not at this value.
        return null;
    }
}
