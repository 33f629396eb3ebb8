/*
 * Builds hello-grid rows from the "list" array of a Packet and gives them to HelloActivity in one
 * step after parsing. The grid therefore changes once per load, unlike the favourites and flower
 * tasks, which publish row by row. Rows use the same string keys as those tasks: "id", "name",
 * "avatar", "age", "onactive" and "onfav".
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.HelloActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Params must be a Packet[]. Rows are gathered on the background thread, without progress updates,
 * and replace the activity's list on the UI thread.
 */
public final class HelloLoadTask extends AsyncTask
{
    /**
     * Scratch map for the row being built. A new one is assigned on each pass, so earlier rows are
     * not overwritten.
     */
    HashMap<String, String> item;
    final HelloActivity activity;
    /**
     * Filled in doInBackground and read in onPostExecute. AsyncTask makes writes from the
     * background step visible in onPostExecute.
     */
    final ArrayList<HashMap<String, String>> rows = new ArrayList<>();

    public HelloLoadTask(HelloActivity helloActivity)
    {
        activity = helloActivity;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        // params[0] must be a Packet, or ClassCastException is thrown before parsing starts.
        return parseHelloList((Packet) params[0]);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // Replaces the list rather than appending to it, so a parse that fails before the first
        // row leaves the grid empty.
        HelloActivity.getItems(activity).clear();
        HelloActivity.getItems(activity).addAll(rows);
        HelloActivity.onDataLoaded(activity);
    }

    private String parseHelloList(Packet... packets)
    {
        try
        {
            int i = 0;
            // A failure partway leaves only the rows added before it.
            JsonArrayWrapper list = packets[0].getList("list");
            while(i < list.items.size())
            {
                item = new HashMap<>();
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
                // Booleans are turned into "1" or "0" strings, as in the other list parsers.
                if(active)
                    item.put("onactive", "1");
                else
                    item.put("onactive", "0");
                if(favourite)
                    item.put("onfav", "1");
                else
                    item.put("onfav", "0");
                rows.add(item);
                i++;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Always null. onPostExecute uses the rows field instead.
        return null;
    }
}
