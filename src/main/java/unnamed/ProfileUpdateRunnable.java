/*
 * Calls updateProfileView on the own-profile screen when run, so other code can choose the thread
 * and moment of that update.
 */
package unnamed;

import com.rentavik.dating.activity.MyProfileActivity;

public final class ProfileUpdateRunnable implements Runnable {
    final MyProfileActivity activity;

    public ProfileUpdateRunnable(MyProfileActivity myProfileActivity) {
        this.activity = myProfileActivity;
    }

    @Override
    public final void run() {
        MyProfileActivity.updateProfileView(this.activity);
    }
}
