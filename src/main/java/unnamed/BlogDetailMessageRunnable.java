/*
 * Runnable that shows a given message as a toast from the blog-detail activity, so the toast can
 * be posted to the UI thread.
 */
package unnamed;

import com.rentavik.dating.activity.BlogDetailActivity;

public final class BlogDetailMessageRunnable implements Runnable {

	@Override
	public void run() {
		BlogDetailActivity.showToast(activity, message);
	}

	public BlogDetailMessageRunnable(BlogDetailActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	final BlogDetailActivity activity;
	final String message;

}
