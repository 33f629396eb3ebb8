/*
 * Pull-to-refresh listener for the favourites-me grid. Each pull builds a fresh
 * FavouriteMeLoadTask, because an AsyncTask instance can be executed only once; the byte 0 only
 * selects the package-visible constructor.
 */
package unnamed;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rentavik.dating.activity.FavouriteMeActivity;

public final class FavouriteMeRefreshListener
    implements PullToRefreshBase.OnRefreshListener<GridView>
{
    final FavouriteMeActivity activity;

    public FavouriteMeRefreshListener(FavouriteMeActivity favouriteMeActivity)
    {
        activity = favouriteMeActivity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<GridView> refreshView)
    {
        (new FavouriteMeLoadTask(activity, (byte)0)).execute(new Void[0]);
    }
}
