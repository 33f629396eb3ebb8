/*
 * Runnable that copies the blog title and content held by the detail activity into its title and
 * content text views; it touches views, so it belongs on the UI thread.
 */
package unnamed;

import com.rentavik.dating.activity.BlogDetailActivity;

public final class BlogDetailTextRunnable implements Runnable {

	@Override
	public void run() {
		BlogDetailActivity.getTitleText(activity).setText(BlogDetailActivity.getBlogTitle(activity));
		BlogDetailActivity.getContentText(activity).setText(BlogDetailActivity.getBlogContent(activity));
	}

	public BlogDetailTextRunnable(BlogDetailActivity activity) {
		this.activity = activity;
	}

	final BlogDetailActivity activity;

}
