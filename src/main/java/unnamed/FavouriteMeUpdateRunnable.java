/*
 * UI-thread runnable carrying a message. It shows the store panel, hides the loading panel and
 * then shows the message as a toast, in that order.
 */
package unnamed;

import com.rentavik.dating.activity.FavouriteMeActivity;

public final class FavouriteMeUpdateRunnable
    implements Runnable
{
    final FavouriteMeActivity activity;
    final String message;

    public FavouriteMeUpdateRunnable(FavouriteMeActivity favouriteMeActivity, String text)
    {
        activity = favouriteMeActivity;
        message = text;
    }

    @Override
    public final void run()
    {
        FavouriteMeActivity.showStorePanel(activity);
        FavouriteMeActivity.hideLoadingPanel(activity);
        FavouriteMeActivity.showToast(activity, message);
    }
}
