/*
 * Handles a pull-to-refresh on the blog-detail comment list. It empties the comments, has the
 * activity add a dummy comment, then starts a BlogDetailLoadTask, which ends the refresh when it
 * finishes.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rentavik.dating.activity.BlogDetailActivity;

public final class BlogDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	@Override
	public void onRefresh(PullToRefreshBase<ListView> view) {
		BlogDetailActivity.getComments(activity).clear();
		BlogDetailActivity.addDummyCommentFor(activity);
		new BlogDetailLoadTask(activity, (byte) 0).execute();
	}
	
	public BlogDetailRefreshListener(BlogDetailActivity activity) {
		this.activity = activity;
	}

	final BlogDetailActivity activity;

}
