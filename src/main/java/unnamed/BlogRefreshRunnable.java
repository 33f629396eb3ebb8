/*
 * After blog data has changed, tells the blog adapter to redraw from its list and then hides the
 * loading panel; both touch views, so it belongs on the UI thread.
 */
package unnamed;

import com.rentavik.dating.activity.OtherBlogActivity;

public final class BlogRefreshRunnable implements Runnable {
    final OtherBlogActivity activity;

    public BlogRefreshRunnable(OtherBlogActivity otherBlogActivity) {
        this.activity = otherBlogActivity;
    }

    @Override
    public final void run() {
        OtherBlogActivity.getBlogAdapter(this.activity).notifyDataSetChanged();
        OtherBlogActivity.hideLoadingPanel(this.activity);
    }
}
