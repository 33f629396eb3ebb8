package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rentavik.dating.activity.BlogActivity;

/**
 * Pull-to-refresh on my blog list: sends the list request again.
 */
public final class BlogListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final BlogActivity activity;

	public BlogListRefreshListener(BlogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		new BlogSyncTask(this.activity, (byte) 0).execute();
	}
}
