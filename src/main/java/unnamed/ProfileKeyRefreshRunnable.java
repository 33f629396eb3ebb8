package unnamed;

import com.rentavik.dating.activity.MyProfileActivity;
import com.rentavik.dating.fundate.DatingApp;

/**
 * Loads the image for imageUrl into the activity's profile picture view, which is looked up when run.
 */
public final class ProfileKeyRefreshRunnable implements Runnable {
    final MyProfileActivity activity;
    final String imageUrl;

    public ProfileKeyRefreshRunnable(MyProfileActivity myProfileActivity, String imageUrl) {
        this.activity = myProfileActivity;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void run() {
        DatingApp.imageLoader.displayImage(this.imageUrl, MyProfileActivity.getProfilePictureView(this.activity));
    }
}
