/*
 * When run, redraws the blog-detail comment list, selects the row just below the first visible
 * one, and hides the loading indicator.
 */
package unnamed;

import com.rentavik.dating.activity.BlogDetailActivity;

public final class BlogDetailScrollRunnable implements Runnable {

	@Override
	public void run() {
		BlogDetailActivity.getAdapter(activity).notifyDataSetChanged();
		// Example: with row 4 first visible, row 5 is selected.
		BlogDetailActivity.getCommentListView(activity).getRefreshableView().setSelection(BlogDetailActivity.getCommentListView(activity).getRefreshableView().getFirstVisiblePosition()+1);
		BlogDetailActivity.hideLoading(activity);
	}

	public BlogDetailScrollRunnable(BlogDetailActivity activity) {
		this.activity = activity;
	}

	final BlogDetailActivity activity;

}
