package unnamed;

import com.rentavik.dating.activity.HelpActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class HelpRefreshRunnable
    implements Runnable
{
    final HelpActivity activity;
    final ArrayList<HashMap<String, String>> rows;

    public HelpRefreshRunnable(HelpActivity helpActivity, ArrayList<HashMap<String, String>> rows)
    {
        activity = helpActivity;
        this.rows = rows;
    }

    @Override
    public final void run()
    {
        // Fills the list and requests the redraw on the UI thread, then hides the loading view.
        HelpActivity.getItems(activity).clear();
        HelpActivity.getItems(activity).addAll(rows);
        HelpActivity.getHelpAdapter(activity).notifyDataSetChanged();
        HelpActivity.hideLoading(activity);
    }
}
