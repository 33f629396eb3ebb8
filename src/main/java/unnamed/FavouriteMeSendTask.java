/*
 * Sends the favourites request from a background thread, leaving the "fav_me" cache and the
 * refresh indicator alone, unlike FavouriteMeLoadTask. Nothing here handles the reply.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.FavouriteMeActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class FavouriteMeSendTask extends AsyncTask<Void, Void, String[]>
{
    final FavouriteMeActivity activity;

    private FavouriteMeSendTask(FavouriteMeActivity favouriteMeActivity)
    {
        activity = favouriteMeActivity;
    }

    /**
     * The byte is ignored. It only exposes the private constructor.
     */
    public FavouriteMeSendTask(FavouriteMeActivity favouriteMeActivity, byte marker)
    {
        this(favouriteMeActivity);
    }

    @Override
    protected final String[] doInBackground(Void... params)
    {
        DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.myFavoritesRequest());
        return null;
    }
}
