/*
 * Runnable that shows the fixed toast text "Success" from the blog-detail activity.
 */
package unnamed;

import com.rentavik.dating.activity.BlogDetailActivity;

public final class BlogDetailSuccessRunnable implements Runnable {

	@Override
	public void run() {
		BlogDetailActivity.showToast(activity, "Success");
	}

	public BlogDetailSuccessRunnable(BlogDetailActivity activity) {
		this.activity = activity;
	}

	final BlogDetailActivity activity;

}
