/*
 * Puts the block control on the other-profile screen into its blocked state when run: label text,
 * the disabled colour and no more clicks; it touches views, so it must run on the UI thread.
 */
package unnamed;

import com.rentavik.dating.activity.OtherProfileActivity;
import com.rentavik.dating.fundate.R;

public final class BlockedStatusRunnable implements Runnable {
    final OtherProfileActivity activity;

    public BlockedStatusRunnable(OtherProfileActivity otherProfileActivity) {
        this.activity = otherProfileActivity;
    }

    @Override
    public final void run() {
        OtherProfileActivity.getBlockUserLabel(this.activity).setText("BLOCKED");
        OtherProfileActivity.getBlockUserLabel(this.activity).setTextColor(this.activity.getResources().getColor(R.color.disabled));
        // Clearing clickable stops the panel's click handling, so the block can't be triggered
        // again from this screen.
        OtherProfileActivity.getBlockUserPanel(this.activity).setClickable(false);
    }
}
