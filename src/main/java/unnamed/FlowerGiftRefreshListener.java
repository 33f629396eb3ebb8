/*
 * Pull-to-refresh listener for the flower-gift grid that starts a new FlowerGiftLoadTask on every
 * pull. A new task is built each time because an AsyncTask runs only once.
 */
package unnamed;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rentavik.dating.activity.FlowerGiftActivity;

public final class FlowerGiftRefreshListener
    implements PullToRefreshBase.OnRefreshListener<GridView>
{
    final FlowerGiftActivity activity;

    public FlowerGiftRefreshListener(FlowerGiftActivity flowerGiftActivity)
    {
        activity = flowerGiftActivity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<GridView> refreshView)
    {
        (new FlowerGiftLoadTask(activity, (byte)0)).execute(new Void[0]);
    }
}
