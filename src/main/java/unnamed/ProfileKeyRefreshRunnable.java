package unnamed;

import com.rentavik.dating.activity.MyProfileActivity;
import com.rentavik.dating.fundate.DatingApp;

/**
 * Loads the image for key into the activity's profile picture view, which is looked up when run.
 */
public final class ProfileKeyRefreshRunnable implements Runnable {
    final MyProfileActivity activity;
    final String key;

    public ProfileKeyRefreshRunnable(MyProfileActivity myProfileActivity, String key) {
        this.activity = myProfileActivity;
        this.key = key;
    }

    @Override
    public final void run() {
        DatingApp.imageLoader.displayImage(this.key, MyProfileActivity.getProfilePictureView(this.activity));
    }
}
