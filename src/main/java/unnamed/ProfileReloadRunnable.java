package unnamed;

import com.rentavik.dating.activity.MyProfileActivity;
import com.rentavik.dating.fundate.DatingApp;

/**
 * Same load as ProfileKeyRefreshRunnable: the picture view is fetched at run time, not at capture
 * time.
 */
public final class ProfileReloadRunnable implements Runnable {
    final MyProfileActivity activity;
    final String key;

    public ProfileReloadRunnable(MyProfileActivity myProfileActivity, String key) {
        this.activity = myProfileActivity;
        this.key = key;
    }

    @Override
    public final void run() {
        DatingApp.imageLoader.displayImage(this.key, MyProfileActivity.getProfilePictureView(this.activity));
    }
}
