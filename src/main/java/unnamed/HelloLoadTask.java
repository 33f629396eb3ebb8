package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.HelloActivity;

import java.util.HashMap;

/**
 * Params must be a Packet[]. Rows go straight into the activity's list on the background thread,
 * without progress updates.
 */
public final class HelloLoadTask extends AsyncTask
{
    /**
     * Reassigned for every row, so no two rows share one map.
     */
    HashMap<String, String> item;
    final HelloActivity activity;

    public HelloLoadTask(HelloActivity helloActivity)
    {
        super();
        activity = helloActivity;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return parseHelloList((Packet) params[0]);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // Called on the UI thread once parsing ends, whether it succeeded or not.
        HelloActivity.onDataLoaded(activity);
    }

    private String parseHelloList(Packet... packets)
    {
        try
        {
            int i = 0;
            // Cleared first, so a failure partway leaves only the rows added before it.
            HelloActivity.getItems(activity).clear();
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
                // Every value is stored as a string, and booleans become "1" or "0".
                item.put("age", Integer.toString(age));
                if(active)
                    item.put("onactive", "1");
                else
                    item.put("onactive", "0");
                if(favourite)
                    item.put("onfav", "1");
                else
                    item.put("onfav", "0");
                HelloActivity.getItems(activity).add(item);
                i++;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return null;
    }
}
