/*
 * Runnable that shows the blog-detail attachment view and loads the image with the given
 * attachment id into it through the shared image loader.
 */
package unnamed;

import android.view.View;

import com.rentavik.dating.activity.BlogDetailActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class BlogDetailViewRunnable implements Runnable {

	@Override
	public void run() {
		// The view is made visible before the load starts, so the image lands in a view that is
		// already shown.
		BlogDetailActivity.getAttachImage(activity).setVisibility(View.VISIBLE);
		DatingApp.imageLoader.displayImage(attachmentId, BlogDetailActivity.getAttachImage(activity));
	}

	public BlogDetailViewRunnable(BlogDetailActivity activity, String attachmentId) {
		this.activity = activity;
		this.attachmentId = attachmentId;
	}

	final BlogDetailActivity activity;
	final String attachmentId;

}
