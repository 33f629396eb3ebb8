/*
 * Loads the image at imageUrl into the own-profile picture view, looked up when run, through the
 * DatingApp image loader; its run body matches ProfileReloadRunnable.
 */
package unnamed;

import com.rentavik.dating.activity.MyProfileActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class ProfileSyncRunnable implements Runnable {
    final MyProfileActivity activity;
    final String imageUrl;

    public ProfileSyncRunnable(MyProfileActivity myProfileActivity, String imageUrl) {
        this.activity = myProfileActivity;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void run() {
        DatingApp.imageLoader.displayImage(this.imageUrl, MyProfileActivity.getProfilePictureView(this.activity));
    }
}
