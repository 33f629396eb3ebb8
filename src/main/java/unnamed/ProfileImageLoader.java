/*
 * Loads the image at url into an ImageView fixed at construction, through the shared DatingApp
 * image loader, when run.
 */
package unnamed;

import android.widget.ImageView;

import com.rentavik.dating.activity.MyProfileActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class ProfileImageLoader implements Runnable {
    final MyProfileActivity activity;
    final String url;
    final ImageView imageView;

    public ProfileImageLoader(MyProfileActivity myProfileActivity, String url, ImageView imageView) {
        this.activity = myProfileActivity;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        // The target is the view captured in the constructor, not one looked up again when run.
        DatingApp.imageLoader.displayImage(url, imageView);
    }
}
