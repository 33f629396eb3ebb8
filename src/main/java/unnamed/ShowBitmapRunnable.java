/*
 * Shows an image file in the blog editor's attachment view. It decodes the file at full size and,
 * only if decoding succeeds, makes the view visible and sets the bitmap on it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.rentavik.dating.activity.EditBlogActivity;

public final class ShowBitmapRunnable
    implements Runnable
{
    final EditBlogActivity activity;
    final String imagePath;

    public ShowBitmapRunnable(EditBlogActivity editBlogActivity, String path)
    {
        activity = editBlogActivity;
        imagePath = path;
    }

    @Override
    public final void run()
    {
        // Decodes on whichever thread runs this runnable. The view calls below need the UI thread.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        // decodeFile returns null for a missing or unreadable file, and in that case the view
        // keeps its current visibility and image.
        if(bitmap != null)
        {
            EditBlogActivity.getAttachImageView(activity).setVisibility(View.VISIBLE);
            EditBlogActivity.getAttachImageView(activity).setImageBitmap(bitmap);
        }
    }
}
