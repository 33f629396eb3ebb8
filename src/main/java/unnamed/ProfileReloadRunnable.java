/*
 * Loads the image at imageUrl into the own-profile picture view through the shared DatingApp image
 * loader.
 */
package unnamed;

import com.rentavik.dating.activity.MyProfileActivity;
import com.rentavik.dating.fundate.DatingApp;

public final class ProfileReloadRunnable implements Runnable {
    final MyProfileActivity activity;
    final String imageUrl;

    public ProfileReloadRunnable(MyProfileActivity myProfileActivity, String imageUrl) {
        this.activity = myProfileActivity;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void run() {
        // The view is looked up each time run is called, so the image goes to whatever view the
        // activity holds then.
        DatingApp.imageLoader.displayImage(this.imageUrl, MyProfileActivity.getProfilePictureView(this.activity));
    }
}
