/*
 * Lets code off the UI thread show a toast on BadgeStoreActivity. This Runnable holds both the
 * activity and the text until a thread runs it.
 */
package unnamed;

import com.rentavik.dating.activity.BadgeStoreActivity;

/**
 * Shows the captured message as a toast when run, passed through unchanged.
 */
public final class ShowMessageRunnable implements Runnable {
    final BadgeStoreActivity activity;
    final String message;

    public ShowMessageRunnable(BadgeStoreActivity badgeStoreActivity, String message) {
        this.activity = badgeStoreActivity;
        this.message = message;
    }

    @Override
    public final void run() {
        BadgeStoreActivity.showToast(this.activity, this.message);
    }
}
