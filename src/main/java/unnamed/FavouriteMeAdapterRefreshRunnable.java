/*
 * Redraws the favourites-me grid from its current items and then hides the loading panel. Because
 * it touches views, it has to run on the UI thread.
 */
package unnamed;

import com.rentavik.dating.activity.FavouriteMeActivity;

public final class FavouriteMeAdapterRefreshRunnable
    implements Runnable
{
    final FavouriteMeActivity activity;

    public FavouriteMeAdapterRefreshRunnable(FavouriteMeActivity favouriteMeActivity)
    {
        activity = favouriteMeActivity;
    }

    @Override
    public final void run()
    {
        FavouriteMeActivity.getAdapter(activity).notifyDataSetChanged();
        FavouriteMeActivity.hideLoadingPanel(activity);
    }
}
