package unnamed;

import com.rentavik.dating.activity.MyProfileActivity;
import com.rentavik.dating.fundate.DatingApp;

/**
 * Same load as ProfileKeyRefreshRunnable; the target view is resolved only when this runs.
 */
public final class ProfileSyncRunnable implements Runnable {
    final MyProfileActivity activity;
    final String key;

    public ProfileSyncRunnable(MyProfileActivity myProfileActivity, String key) {
        this.activity = myProfileActivity;
        this.key = key;
    }

    @Override
    public final void run() {
        DatingApp.imageLoader.displayImage(this.key, MyProfileActivity.getProfilePictureView(this.activity));
    }
}
