package unnamed;

import com.rentavik.dating.activity.OtherProfileActivity;

/**
 * Shows the captured message through showNotice when run; the text is not altered here.
 */
public final class OtherProfileMessageRunnable implements Runnable {
    final OtherProfileActivity activity;
    final String message;

    public OtherProfileMessageRunnable(OtherProfileActivity otherProfileActivity, String message) {
        this.activity = otherProfileActivity;
        this.message = message;
    }

    @Override
    public final void run() {
        OtherProfileActivity.showNotice(this.activity, this.message);
    }
}
