/*
 * UI-thread runnable that shows the fixed toast "Resize Picture" on the blog-creation screen.
 */
package unnamed;

import com.rentavik.dating.activity.CreateBlogActivity;

public final class ResizePictureRunnable
    implements Runnable
{
    final CreateBlogActivity activity;

    public ResizePictureRunnable(CreateBlogActivity createBlogActivity)
    {
        activity = createBlogActivity;
    }

    @Override
    public final void run()
    {
        CreateBlogActivity.showToast(activity, "Resize Picture");
    }
}
