/*
 * Shows the fixed "Failed Update" toast on the interest screen when run, so other code can choose
 * the thread that shows it.
 */
package unnamed;

import com.rentavik.dating.activity.ProfileInterestActivity;

public final class ProfileInterestFailureRunnable implements Runnable {
    final ProfileInterestActivity activity;

    public ProfileInterestFailureRunnable(ProfileInterestActivity profileInterestActivity) {
        this.activity = profileInterestActivity;
    }

    @Override
    public final void run() {
        ProfileInterestActivity.showToast(this.activity, "Failed Update");
    }
}
