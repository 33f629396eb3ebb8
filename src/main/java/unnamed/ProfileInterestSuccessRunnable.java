/*
 * Shows the fixed "Success Update" toast on the interest screen when run, so other code can choose
 * the thread that shows it.
 */
package unnamed;

import com.rentavik.dating.activity.ProfileInterestActivity;

public final class ProfileInterestSuccessRunnable implements Runnable {
    final ProfileInterestActivity activity;

    public ProfileInterestSuccessRunnable(ProfileInterestActivity profileInterestActivity) {
        this.activity = profileInterestActivity;
    }

    @Override
    public final void run() {
        ProfileInterestActivity.showToast(this.activity, "Success Update");
    }
}
