package unnamed;

import com.rentavik.dating.activity.OtherProfileActivity;

/**
 * Defers showProfile on the other profile screen until this is run.
 */
public final class ProfileRefreshRunnable implements Runnable {
    final OtherProfileActivity activity;

    public ProfileRefreshRunnable(OtherProfileActivity otherProfileActivity) {
        this.activity = otherProfileActivity;
    }

    @Override
    public final void run() {
        OtherProfileActivity.showProfile(this.activity);
    }
}
