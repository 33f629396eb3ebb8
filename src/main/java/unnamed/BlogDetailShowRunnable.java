/*
 * Runnable that loads the image with the given id into the blog-detail avatar view through the
 * shared image loader; it touches a view, so post it to the UI thread.
 */
package unnamed;

import com.rentavik.dating.activity.BlogDetailActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class BlogDetailShowRunnable implements Runnable {

	@Override
	public void run() {
		DatingApp.imageLoader.displayImage(imageId, BlogDetailActivity.getAvatarImage(activity));
	}

	public BlogDetailShowRunnable(BlogDetailActivity activity, String imageId) {
		this.activity = activity;
		this.imageId = imageId;
	}

	final BlogDetailActivity activity;
	final String imageId;
}
