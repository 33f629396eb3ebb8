/*
 * UI-thread runnable that redraws the friend list and hides the loading view. An exception from
 * either step is caught, and only a fixed line is printed.
 */
package unnamed;

import com.rentavik.dating.activity.FriendListActivity;

public final class FriendListRefreshRunnable
    implements Runnable
{
    final FriendListActivity activity;

    public FriendListRefreshRunnable(FriendListActivity friendListActivity)
    {
        activity = friendListActivity;
    }

    @Override
    public final void run()
    {
        try
        {
            FriendListActivity.getAdapter(activity).notifyDataSetChanged();
            FriendListActivity.hideLoading(activity);
        }
        catch(Exception exception)
        {
            System.out.println("ERROR FRIENDLIST");
        }
    }
}
