package unnamed;

import com.rentavik.dating.activity.HelpActivity;

public final class HelpRefreshRunnable
    implements Runnable
{
    final HelpActivity activity;

    public HelpRefreshRunnable(HelpActivity helpActivity)
    {
        activity = helpActivity;
    }

    @Override
    public final void run()
    {
        // Requests the redraw on the UI thread, then hides the loading view.
        HelpActivity.getHelpAdapter(activity).notifyDataSetChanged();
        HelpActivity.hideLoading(activity);
    }
}
