package unnamed;

import com.rentavik.dating.activity.OtherProfileActivity;
import com.rentavik.dating.fundate.DatingApp;

/**
 * Loads the image for imageUrl into the profile picture view, which is looked up at run time.
 */
public final class OtherProfileLoaderRunnable implements Runnable {
    final OtherProfileActivity activity;
    final String imageUrl;

    public OtherProfileLoaderRunnable(OtherProfileActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void run() {
        DatingApp.imageLoader.displayImage(this.imageUrl, OtherProfileActivity.getProfilePicture(this.activity));
    }
}
