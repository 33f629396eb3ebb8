/*
 * Starts a FavoriteRefreshTask for the favorites fragment on each pull-to-refresh of its grid; the
 * byte argument only selects the task's package-visible constructor.
 */
package unnamed;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class FavoriteRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    final FavouriteFragment owner;

    FavoriteRefreshListener(FavouriteFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<GridView> refreshView) {
        new FavoriteRefreshTask(this.owner, (byte) 0).execute(new Void[0]);
    }
}
