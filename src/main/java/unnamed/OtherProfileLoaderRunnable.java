package unnamed;

import com.rentavik.dating.activity.OtherProfileActivity;
import com.rentavik.dating.fundate.DatingApp;

/**
 * Loads the image for key into the profile picture view, which is looked up at run time.
 */
public final class OtherProfileLoaderRunnable implements Runnable {
    final OtherProfileActivity activity;
    final String key;

    public OtherProfileLoaderRunnable(OtherProfileActivity otherProfileActivity, String key) {
        this.activity = otherProfileActivity;
        this.key = key;
    }

    @Override
    public final void run() {
        DatingApp.imageLoader.displayImage(this.key, OtherProfileActivity.getProfilePicture(this.activity));
    }
}
