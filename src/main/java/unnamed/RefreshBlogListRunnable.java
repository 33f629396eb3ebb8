/*
 * Captures one BlogActivity at construction. Each run reaches that activity's adapter and loading
 * panel through BlogActivity's static accessors.
 */
package unnamed;

import com.rentavik.dating.activity.BlogActivity;

/**
 * Redraws my blog list and hides the loading panel; run it on the UI thread.
 */
public final class RefreshBlogListRunnable implements Runnable {
	final BlogActivity activity;

	public RefreshBlogListRunnable(BlogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		BlogActivity.getBlogAdapter(activity).notifyDataSetChanged();
		BlogActivity.hideLoading(activity);
	}
}
