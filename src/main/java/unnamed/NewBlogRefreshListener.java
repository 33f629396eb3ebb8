/*
 * Starts a NewBlogRefreshTask for the new-blog fragment on each pull-to-refresh of its list; the
 * byte argument only reaches the task's package-visible constructor.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class NewBlogRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final NewBlogFragment owner;

    NewBlogRefreshListener(NewBlogFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        new NewBlogRefreshTask(this.owner, (byte) 0).execute(new Void[0]);
    }
}
