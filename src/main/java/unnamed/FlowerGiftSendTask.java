/*
 * Sends the flower request from a background thread and then ends the grid's refresh indicator on
 * the UI thread. Unlike FlowerGiftLoadTask, it leaves the "flower_gift" cache in place, and it
 * does not read the reply.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.FlowerGiftActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class FlowerGiftSendTask extends AsyncTask<Void, Void, String[]>
{
    final FlowerGiftActivity activity;

    private FlowerGiftSendTask(FlowerGiftActivity flowerGiftActivity)
    {
        activity = flowerGiftActivity;
    }

    /**
     * The byte is ignored. It only exposes the private constructor.
     */
    public FlowerGiftSendTask(FlowerGiftActivity flowerGiftActivity, byte marker)
    {
        this(flowerGiftActivity);
    }

    @Override
    protected final String[] doInBackground(Void... params)
    {
        DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.myFlowerRequest());
        return null;
    }

    @Override
    protected final void onPostExecute(String[] result)
    {
        // Runs after send returns, whatever the request's outcome, since the result is always
        // null.
        FlowerGiftActivity.getGridView(activity).onRefreshComplete();
        super.onPostExecute(result);
    }
}
