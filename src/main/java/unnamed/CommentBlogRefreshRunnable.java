/*
 * Runnable that redraws the comment list from its adapter and then hides the loading indicator;
 * run it on the UI thread.
 */
package unnamed;

import com.rentavik.dating.activity.CommentBlogActivity;

public final class CommentBlogRefreshRunnable implements Runnable {

	@Override
	public void run() {
		CommentBlogActivity.getAdapter(activity).notifyDataSetChanged();
		CommentBlogActivity.hideLoading(activity);
	}

	public CommentBlogRefreshRunnable(CommentBlogActivity activity) {
		this.activity = activity;
	}

	final CommentBlogActivity activity;

}
