/*
 * UI-thread runnable that shows the fixed toast "Post Now..." on the blog-creation screen.
 */
package unnamed;

import com.rentavik.dating.activity.CreateBlogActivity;

public final class PostNowRunnable
    implements Runnable
{
    final CreateBlogActivity activity;

    public PostNowRunnable(CreateBlogActivity createBlogActivity)
    {
        activity = createBlogActivity;
    }

    @Override
    public final void run()
    {
        CreateBlogActivity.showToast(activity, "Post Now...");
    }
}
