/*
 * Pull-to-refresh reload for the flower-gift screen. On a background thread it deletes the cached
 * "flower_gift" list and sends a new flower request; back on the UI thread it ends the grid's
 * refresh indicator.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.FlowerGiftActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class FlowerGiftLoadTask extends AsyncTask<Void, Void, String[]>
{
    final FlowerGiftActivity activity;

    private FlowerGiftLoadTask(FlowerGiftActivity flowerGiftActivity)
    {
        activity = flowerGiftActivity;
    }

    /**
     * Package-private. The byte is ignored and only selects this overload.
     */
    FlowerGiftLoadTask(FlowerGiftActivity flowerGiftActivity, byte marker)
    {
        this(flowerGiftActivity);
    }

    @Override
    protected final String[] doInBackground(Void... params)
    {
        // Runs before the request is sent, so the old cached list is gone by the time the new
        // request goes out.
        DatingApp.database.deleteListCache("flower_gift");
        DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.myFlowerRequest());
        return null;
    }

    @Override
    protected final void onPostExecute(String[] result)
    {
        // Called after send has returned. The null result is not inspected.
        FlowerGiftActivity.getGridView(activity).onRefreshComplete();
        super.onPostExecute(result);
    }
}
