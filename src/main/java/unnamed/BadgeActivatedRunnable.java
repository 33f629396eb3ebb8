/*
 * Shows the fixed "Activate Badge Success" toast on the own-profile screen when run; nothing else
 * on the screen is changed.
 */
package unnamed;

import com.rentavik.dating.activity.MyProfileActivity;

public final class BadgeActivatedRunnable implements Runnable {
    final MyProfileActivity activity;

    public BadgeActivatedRunnable(MyProfileActivity myProfileActivity) {
        this.activity = myProfileActivity;
    }

    @Override
    public final void run() {
        MyProfileActivity.showToast(this.activity, "Activate Badge Success");
    }
}
