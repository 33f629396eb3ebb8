/*
 * Pull-to-refresh callback for the blog list on OtherBlogActivity; each pull starts a fresh
 * OtherBlogSyncTask.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rentavik.dating.activity.OtherBlogActivity;

public final class BlogRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final OtherBlogActivity activity;

    public BlogRefreshListener(OtherBlogActivity otherBlogActivity) {
        this.activity = otherBlogActivity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // A new task is built for each pull because an AsyncTask instance can only be executed
        // once.
        new OtherBlogSyncTask(this.activity, (byte) 0).execute(new Void[0]);
    }
}
