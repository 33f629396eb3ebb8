/*
 * Redraws the flower-gift grid from its current items and hides the loading panel. Because it
 * touches views, it must run on the UI thread.
 */
package unnamed;

import com.rentavik.dating.activity.FlowerGiftActivity;

public final class FlowerGiftRefreshRunnable
    implements Runnable
{
    final FlowerGiftActivity activity;

    public FlowerGiftRefreshRunnable(FlowerGiftActivity flowerGiftActivity)
    {
        activity = flowerGiftActivity;
    }

    @Override
    public final void run()
    {
        FlowerGiftActivity.getAdapter(activity).notifyDataSetChanged();
        FlowerGiftActivity.hideLoadingPanel(activity);
    }
}
