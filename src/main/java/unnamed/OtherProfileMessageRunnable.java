package unnamed;

import com.rentavik.dating.activity.OtherProfileActivity;

/**
 * Shows the captured message through showToastMessage when run; the text is not altered here.
 */
public final class OtherProfileMessageRunnable implements Runnable {
    final OtherProfileActivity activity;
    final String message;

    public OtherProfileMessageRunnable(OtherProfileActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        OtherProfileActivity.showToastMessage(this.activity, this.message);
    }
}
