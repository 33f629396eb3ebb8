/*
 * Runnable that shows the fixed toast text "Post Now..." from the blog-detail activity.
 */
package unnamed;

import com.rentavik.dating.activity.BlogDetailActivity;

public final class BlogDetailPostRunnable implements Runnable {

	@Override
	public void run() {
		BlogDetailActivity.showToast(activity, "Post Now...");
	}

	public BlogDetailPostRunnable(BlogDetailActivity activity) {
		this.activity = activity;
	}

	final BlogDetailActivity activity;

}
