/*
 * Pull-to-refresh reload for the favourites-me screen. On a background thread it deletes the
 * cached "fav_me" list and sends a new favourites request; back on the UI thread it ends the
 * grid's refresh indicator.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.FavouriteMeActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class FavouriteMeLoadTask extends AsyncTask<Void, Void, String[]>
{
    final FavouriteMeActivity activity;

    private FavouriteMeLoadTask(FavouriteMeActivity favouriteMeActivity)
    {
        activity = favouriteMeActivity;
    }

    /**
     * Package-private. The byte is ignored and only selects this overload.
     */
    FavouriteMeLoadTask(FavouriteMeActivity favouriteMeActivity, byte marker)
    {
        this(favouriteMeActivity);
    }

    @Override
    protected final String[] doInBackground(Void... params)
    {
        // Runs before the request is sent, so the cached list is already gone when the new request
        // goes out.
        DatingApp.database.deleteListCache("fav_me");
        DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.myFavoritesRequest());
        return null;
    }

    @Override
    protected final void onPostExecute(String[] result)
    {
        // Called after send has returned on the background thread. The return value here is always
        // null and is not inspected.
        FavouriteMeActivity.getGridView(activity).onRefreshComplete();
        super.onPostExecute(result);
    }
}
