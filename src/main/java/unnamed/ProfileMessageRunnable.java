/*
 * Shows the message captured at construction as a toast on the own-profile screen when run, so
 * other code can report text to the user.
 */
package unnamed;

import com.rentavik.dating.activity.MyProfileActivity;

public final class ProfileMessageRunnable implements Runnable {
    final MyProfileActivity activity;
    final String message;

    public ProfileMessageRunnable(MyProfileActivity myProfileActivity, String message) {
        this.activity = myProfileActivity;
        this.message = message;
    }

    @Override
    public final void run() {
        MyProfileActivity.showToast(this.activity, this.message);
    }
}
