/*
 * Runnable that redraws the blog-views list from its adapter and then hides the loading indicator;
 * run it on the UI thread.
 */
package unnamed;

import com.rentavik.dating.activity.BlogViewActivity;

public final class BlogViewRefreshRunnable implements Runnable {

	@Override
	public void run() {
		BlogViewActivity.getAdapter(activity).notifyDataSetChanged();
		BlogViewActivity.hideLoading(activity);
	}

	public BlogViewRefreshRunnable(BlogViewActivity activity) {
		this.activity = activity;
	}

	final BlogViewActivity activity;

}
